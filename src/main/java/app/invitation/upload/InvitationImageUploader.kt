/*
 * Uploads an invitation image through the invitation repository and turns its result into the
 * uploader's contract. An error signalled by the repository's Single first becomes a Failure
 * carrying Unexpected, so upstream errors reach subscribers as values rather than as error
 * signals. The map step then turns failures into ErrorResponse kinds and successes into the URL
 * string.
 */
package app.invitation.upload

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.InvitationRepository
import java.io.File
import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity
import io.reactivex.rxjava3.core.Single

class InvitationImageUploader(
    private val invitationRepository: InvitationRepository
) : ImageUploader, Converter {

    override fun upload(imageFile: File): Single<Result<String, ErrorResponse>> =
        invitationRepository
            .uploadInvitationImage(imageFile)
            .onErrorResumeNext { exceptionToFailure(it) }
            .map { result -> result.mapResult() }

    /**
     * BadRequest gets the upload-specific error type, and anything other than NoInternet falls
     * back to Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is BadRequest -> UploadError.BadRequestError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }

    private fun exceptionToFailure(exception: Throwable): Single<Result<UrlEntity, CustomError>> {
        val throwable = Unexpected(cause = exception)
        return Single.just(Failure(throwable))
    }

    private fun Result<UrlEntity, CustomError>.mapResult(): Result<String, ErrorResponse> =
        when (this) {
            is Failure -> Failure(error.toUseCaseError())
            is Success -> Success(value.url)
        }
}
