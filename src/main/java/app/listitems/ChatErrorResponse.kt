/*
 * Lists the chat failures as a sealed set of error responses, so a when over them can be
 * exhaustive. Each failure subtype carries the throwable that caused it, except EmptyAttachments,
 * which takes none.
 */
package app.listitems

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ChatErrorResponse : ErrorResponse() {
    class SendFailure(override val cause: Throwable?) : ChatErrorResponse()
    class UploadFailure(override val cause: Throwable?) : ChatErrorResponse()
    class DownloadFailure(override val cause: Throwable?) : ChatErrorResponse()
    class DeleteFailure(override val cause: Throwable?) : ChatErrorResponse()
    class LoadFailure(override val cause: Throwable?) : ChatErrorResponse()
    class ConnectionFailure(override val cause: Throwable?) : ChatErrorResponse()
    /**
     * The only failure whose cause defaults to null, so it can be raised without an underlying
     * exception.
     */
    class TimeoutFailure(override val cause: Throwable? = null) : ChatErrorResponse()
    class ParseFailure(override val cause: Throwable?) : ChatErrorResponse()
    class BookingStateFailure(override val cause: Throwable?) : ChatErrorResponse()
    class ArchiveFailure(override val cause: Throwable?) : ChatErrorResponse()
    class ReadStateFailure(override val cause: Throwable?) : ChatErrorResponse()
    /** A message is sent while an attachment has not finished uploading. */
    class EmptyAttachments : ChatErrorResponse()
}
