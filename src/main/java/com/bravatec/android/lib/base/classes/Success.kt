/*
 * Success branch of Result holding a value; Nothing as the error type lets it stand for any
 * Result.
 */
package com.bravatec.android.lib.base.classes

data class Success<out S>(val value: S) : Result<S, Nothing>()
