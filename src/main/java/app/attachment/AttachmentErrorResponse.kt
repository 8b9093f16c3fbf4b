/*
 * Defines the attachment-specific error, which carries an optional Throwable cause.
 */
package app.attachment

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AttachmentErrorResponse : ErrorResponse() {
    class CauseError(override val cause: Throwable?) : AttachmentErrorResponse()
}
