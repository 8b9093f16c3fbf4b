package com.bravatec.android.lib.android.extensions

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * When called, launch the observer for the default activity result case and the three optionals ones.
 * Returns a launcher that can be started with the default [Intent].
 */
fun ActivityResultCaller.observeActivityResult(
    onSuccess: ((ActivityResult) -> Unit)? = null,
    onError: ((ActivityResult) -> Unit)? = null,
    onCustomResult: ((ActivityResult) -> Unit)? = null
) = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result ->
    when (result.resultCode) {
        // Any callback left null means that result is dropped.
        Activity.RESULT_OK -> onSuccess?.invoke(result)
        // A cancelled result, including the user backing out, goes to onError.
        Activity.RESULT_CANCELED -> onError?.invoke(result)
        else -> onCustomResult?.invoke(result)
    }
}

/**
 * When called, launch the observer for a custom activity result case and returns a launcher
 * that can be started with custom [I] parameters.
 */
fun <I, O> ActivityResultCaller.observeActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: ((O) -> Unit)? = null
) = registerForActivityResult(contract) { result ->
    onResult?.invoke(result)
}
