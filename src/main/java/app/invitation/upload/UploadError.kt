/*
 * Upload-specific error responses; BadRequestError carries the triggering error as cause.
 */
package app.invitation.upload

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UploadError : ErrorResponse() {
    class BadRequestError(override val cause: Throwable?) : UploadError()
}
