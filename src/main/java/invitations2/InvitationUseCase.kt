/*
 * Fetches invitation info from the repository and turns it into a Result holding the requested
 * type. Errors raised by the repository's Single are first turned into an Unexpected failure, so
 * every outcome passes through mapResult. That method converts success values with
 * Converter.convert and maps repository failures to use-case errors: BadRequest and NotFound
 * become InvitationError.NotFound, NoInternet becomes ErrorResponse.NoInternet, and anything else
 * becomes ErrorResponse.Unexpected.
 */
package invitations2

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.InvitationRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

/**
 * [InvitationDataSource]'s implementation.
 */
class InvitationUseCase(private val invitationRepository: InvitationRepository): InvitationDataSource, Converter {

    /**
     * The error handler runs before map. For example, a thrown IOException becomes
     * Failure(Unexpected(IOException)), which the else branch then wraps in
     * ErrorResponse.Unexpected.
     */
    override fun <T : Any> fetchInvitation(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        invitationRepository.getInvitationInfo()
            .onErrorResumeNext { exception ->
                toFailure(exception)
            }
            .map { result ->
                mapResult(
                    result = result,
                    type = type
                )
            }

    /**
     * Map a CustomError response to an error of the Use Case
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is BadRequest,
            is NotFound -> InvitationError.NotFound(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }

    /**
     * Wraps the stream error as a failed Result, so the Single succeeds instead of erroring.
     */
    private fun toFailure(exception: Throwable): Single<Result<Nothing, CustomError>> {
        val error = Unexpected(cause = exception)
        return Single.just(Failure(error = error))
    }

    private fun <T : Any> mapResult(
        result: Result<*, *>,
        type: KClass<T>
    ): Result<T, ErrorResponse> =
        when (result) {
            is Success<*> -> {
                try {
                    // A null value throws NullPointerException here. Like a failed conversion, it
                    // is caught and becomes an Unexpected failure.
                    Success(value = result.value!!.convert(type))
                } catch (exception: Exception) {
                    Failure(error = ErrorResponse.Unexpected(cause = exception))
                }
            }
            // The error here must be CustomError.
            is Failure -> Failure((result.error as CustomError).toUseCaseError())
        }

}
