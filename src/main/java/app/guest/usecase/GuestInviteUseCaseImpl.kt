/*
 * Adapts a repository Single into a use-case result. Success passes through unchanged, while every
 * failure, whether returned or thrown, reaches the caller as a Failure holding
 * UseCaseError.ThrowableError.
 */
package app.guest.usecase

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestEventRepository
import io.reactivex.rxjava3.core.Single

class GuestInviteUseCaseImpl(
    private val guestEventRepository: GuestEventRepository
) : GuestInviteUseCase {

    override fun addGuests(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>> {
        // onErrorResumeNext runs before map, so a thrown error becomes Failure(Unexpected) and is
        // then wrapped like any returned CustomError; subscribers see a Result, not onError.
        return guestEventRepository.removeGuestsFromEvent(eventId, guestIdList)
            .onErrorResumeNext { error -> toUnexpectedFailure(error) }
            .map { mapErrorsToUseCase(it) }
    }

    private fun mapErrorsToUseCase(result: Result<Boolean, CustomError>) = when (result) {
        is Success -> result
        is Failure -> {
            // With only an else branch, every CustomError gets the same ThrowableError wrapping.
            when (val error = result.error as CustomError) {
                else -> Failure(toUseCaseError(error))
            }
        }
    }

    /**
     * The explicit type argument lets this Single match the repository's Result<Boolean,
     * CustomError> stream.
     */
    private fun toUnexpectedFailure(error: Throwable) =
        Single.just<Result<Boolean, CustomError>>(Failure(Unexpected(cause = error)))

    fun toUseCaseError(error: CustomError): ErrorResponse {
        return UseCaseError.ThrowableError(error)
    }
}
