package com.salesforce.marketingcloud.sfmcsdk.components.cache

import android.graphics.Bitmap
import java.lang.ref.WeakReference

/**
 * Internal callback wrapper that holds its target through a WeakReference,
 * allowing garbage collection of the target.
 *
 * @param T The type of the target object
 * @param weakTarget Weak reference to the target object
 * @param onSuccessBlock Lambda to execute when loading succeeds
 * @param onErrorBlock Lambda to execute when loading fails
 */
internal class WeakImageCallback<T>(
    private val weakTarget: WeakReference<T>,
    private val onSuccessBlock: (T, Bitmap) -> Unit,
    private val onErrorBlock: (T, Exception) -> Unit
) : ImageCacheApi.ImageCallback {

    override fun onSuccess(bitmap: Bitmap) {
        // The target is read once into a local, so it cannot be collected between the null check
        // and the call.
        weakTarget.get()?.let { target ->
            onSuccessBlock(target, bitmap)
        }
        // If target is null, do nothing
    }

    override fun onError(error: Exception) {
        // An error that arrives after the target is collected is dropped, not rethrown.
        weakTarget.get()?.let { target ->
            onErrorBlock(target, error)
        }
        // If target is null, do nothing
    }
}
