/*
 * Defines send-review failures; NotSent carries an optional underlying cause.
 */
package app.feedback.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class SendReviewError: ErrorResponse() {

    data class NotSent(override val cause: Throwable?): SendReviewError()

}
