/*
 * Uploads a file to a conversation through the repository and reshapes each emitted progress item
 * for callers. Repository errors are turned into ErrorResponse types, and any finished payload is
 * converted to the requested type. If the stream itself errors, onErrorReturn emits a single
 * failure item and the stream then completes. A conversion exception also becomes a failure item
 * rather than an error signal.
 */
package app.attachment

import messaging.AttachmentUploader as AttachmentRepository
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import java.io.File
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Observable

internal class AttachmentUploadUseCase(
    private val attachmentRepository: AttachmentRepository
) : AttachmentUploader, Converter {
    override fun <T : Any> upload(
        conversationId: Int,
        attachment: File,
        type: KClass<T>
    ): Observable<Result<Progression<T>, ErrorResponse>> {
        return attachmentRepository.uploadAttachment(
            conversationId,
            attachment
        ).onErrorReturn {
            // This sits before map, so the error item goes through the same toUseCaseError mapping
            // as repository failures.
            Failure(Unexpected(cause = it))
        }.map {
            when (it) {
                is Failure -> Failure(it.error.toUseCaseError())
                is Success -> {
                    try {
                        Success(
                            value = Progression(
                                percent = it.value.percent,
                                result = it.value.result?.let {
                                    // This runs only when a payload exists; otherwise the percent
                                    // passes through with a null result.
                                    it.convert(type)
                                }
                            )
                        )
                    } catch (e: Exception) {
                        // A conversion exception is wrapped as Unexpected and mapped in the same
                        // way as repository errors.
                        Failure(error = Unexpected(cause = e).toUseCaseError())
                    }
                }
            }
        }
    }

    /**
     * BadRequest maps to the attachment-specific CauseError, NoInternet maps to the shared
     * NoInternet response, and every other CustomError maps to Unexpected, with the original kept
     * as the cause.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            is BadRequest -> AttachmentErrorResponse.CauseError(cause = this)
            is NoInternet -> ErrorResponse.NoInternet(cause = this)
            else -> ErrorResponse.Unexpected(cause = this)
        }
    }
}
