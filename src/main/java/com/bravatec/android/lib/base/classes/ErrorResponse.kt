/*
 * Open Throwable base with two nested data-class cases, NoInternet and Unexpected, each wrapping
 * an optional cause.
 */
package com.bravatec.android.lib.base.classes

open class ErrorResponse : Throwable() {
    data class NoInternet(override val cause: Throwable? = null) : ErrorResponse()
    data class Unexpected(override val cause: Throwable? = null) : ErrorResponse()
}
