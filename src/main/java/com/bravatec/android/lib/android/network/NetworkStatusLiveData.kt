/*
 * Exposes internet availability as an observable Boolean, watched forever or bound to a lifecycle
 * owner.
 */
package com.bravatec.android.lib.android.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

interface NetworkStatusLiveData {
    fun observeForever(observer: Observer<in Boolean>)
    fun observeNetworkStatus(owner: LifecycleOwner, observer: Observer<in Boolean>)
    fun removeObserver(owner: LifecycleOwner)
}
