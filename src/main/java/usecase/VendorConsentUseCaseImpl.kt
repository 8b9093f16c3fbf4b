/*
 * Sets a vendor's booked flag through the conversation repository and converts the repository's
 * result into use-case terms. Both operations share toUseCaseResponse, which first turns a stream
 * error into Failure(Unexpected) and then maps the Result. As a result, a repository error reaches
 * callers as a Failure value rather than as an onError signal.
 */
package usecase

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.Unexpected
import messaging.ConversationRepository
import io.reactivex.rxjava3.core.Single

internal class VendorConsentUseCaseImpl(
    private val conversationRepository: ConversationRepository,
) : VendorConsentUseCase {

    override fun optInVendor(vendorId: Int): Single<Result<Any, ErrorResponse>> =
        conversationRepository
            .setVendorBooked(vendorId = vendorId, booked = true)
            .toUseCaseResponse()

    override fun optOutVendor(vendorId: Int): Single<Result<Any, ErrorResponse>> =
        conversationRepository
            .setVendorBooked(vendorId = vendorId, booked = false)
            .toUseCaseResponse()

    /**
     * Only BadRequest and NoInternet get distinct types; any other CustomError, such as NotFound,
     * becomes ErrorResponse.Unexpected wrapping the original.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            is BadRequest -> UseCaseError.ThrowableError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }

    /**
     * Any success value is replaced by true, so callers learn only that the call succeeded.
     */
    private fun Result<Any, CustomError>.toUseCaseResult(): Result<Any, ErrorResponse> =
        when (this) {
            is Success -> Success(true)
            is Failure -> Failure(error.toUseCaseError())
        }

    private fun Single<Result<Any, CustomError>>.toUseCaseResponse(): Single<Result<Any, ErrorResponse>> {
        // onErrorReturn sits before map so that thrown errors are converted too; for example, an
        // IOException becomes Failure(Unexpected), which then maps to ErrorResponse.Unexpected.
        return this.onErrorReturn {
            Failure(Unexpected(cause = it))
        }.map { it.toUseCaseResult() }
    }
}
