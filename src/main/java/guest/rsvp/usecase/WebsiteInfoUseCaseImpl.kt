/*
 * Sends the input to the repository's createWeddingWebsite and maps its Result to the class the
 * caller requested. Repository failures become use-case errors. A successful value is converted to
 * the requested class, and an exception during conversion becomes an Unexpected failure.
 */
package guest.rsvp.usecase

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import guest.repository.InvitationWebsiteRepository

import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

class WebsiteInfoUseCaseImpl(private val guestRsvpRepository: InvitationWebsiteRepository):
    WebsiteInfoUseCase,
    Converter {

    override fun <T : Any> fetch(input: WebsiteInfoInput, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // A stream error is wrapped as Failure(Unexpected). That failure then passes through
        // mapResult, which turns it into GenericError, so callers see it as a Failure value and
        // not as a Single error.
        return guestRsvpRepository.createWeddingWebsite(input)
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result -> mapResult(type, result) }
    }

    private fun <T: Any> mapResult(type: KClass<T>, result: Result<Any, CustomError>): Result<T, ErrorResponse> {
        return when (result) {
            is Failure -> Failure(result.error.toUseCaseError())
            is Success -> {
                return try {
                    // If conversion throws, the exception is caught and returned as
                    // ErrorResponse.Unexpected.
                    val value = result.value.convert(type)
                    Success(value)
                } catch (e: Exception) {
                    Failure(ErrorResponse.Unexpected(e))
                }
            }
        }
    }

    /**
     * BadRequest and NoInternet keep their specific meaning. Every other CustomError, including
     * Unexpected, falls back to GenericError.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is BadRequest -> UseCaseError.BadRequestError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> UseCaseError.GenericError(this)
    }
}
