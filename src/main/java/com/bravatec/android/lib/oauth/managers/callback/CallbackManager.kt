/*
 * Contract for routing activity results to callbacks that callers register and remove by request
 * code.
 */
package com.bravatec.android.lib.oauth.managers.callback

import android.content.Intent

interface CallbackManager {
    fun addCallback(requestCode: Int, callback: (Int, Intent?) -> Unit)
    fun removeCallback(requestCode: Int)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
