/*
 * Checks a string LiveData's current value for blankness, and sets a MediatorLiveData to the
 * result of action whenever any listed source emits.
 */
package com.bravatec.android.lib.android.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun LiveData<String>.isNullOrBlank(): Boolean =
  value.isNullOrBlank()

fun <T> MediatorLiveData<T>.monitor(
  vararg sources: LiveData<*>,
  action: () -> T,
) = apply {
  sources.forEach { liveData ->
    addSource(liveData) { value = action.invoke() }
  }
}
