/*
 * Review error types; ReviewNotSent carries an optional failure cause.
 */
package app.feedback.presentation

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ReviewError: ErrorResponse() {
    data class ReviewNotSent(override val cause: Throwable?): ReviewError()
}
