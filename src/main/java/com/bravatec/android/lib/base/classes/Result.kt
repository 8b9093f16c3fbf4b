package com.bravatec.android.lib.base.classes

/**
 * Outcome of an operation: a [Success] with its value or a [Failure] with its error.
 */
sealed class Result<out S, out F>
