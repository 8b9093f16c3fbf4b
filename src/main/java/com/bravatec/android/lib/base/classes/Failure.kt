/*
 * Failure branch of Result holding an error; Nothing as the success type lets it stand for any
 * Result.
 */
package com.bravatec.android.lib.base.classes

data class Failure<out F>(val error: F) : Result<Nothing, F>()
