/*
 * Keeps at most one callback per request code. Every activity result goes first to Facebook's
 * callback manager, then to the callback for that code.
 */
package com.bravatec.android.lib.oauth.managers.callback

import android.content.Intent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import com.facebook.CallbackManager as FacebookCallbackManager

internal class CallbackManagerImpl : CallbackManager, KoinComponent {
    private val callbacks = hashMapOf<Int, ((Int, Intent?) -> Unit)>()
    private val callbackManager: FacebookCallbackManager by inject()

    override fun addCallback(requestCode: Int, callback: (Int, Intent?) -> Unit) {
        // A second registration for the same request code replaces the earlier callback.
        callbacks[requestCode] = callback
    }

    override fun removeCallback(requestCode: Int) {
        callbacks.remove(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        // If no callback is registered for this code, nothing else runs after the Facebook
        // forwarding.
        callbacks[requestCode]?.invoke(resultCode, data)
    }
}
