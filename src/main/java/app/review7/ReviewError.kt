/*
 * A closed set of error responses with one case that carries an optional cause.
 */
package app.review7

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ReviewError : ErrorResponse() {
    data class ReviewNotSent(override val cause: Throwable?) : ReviewError()
}
