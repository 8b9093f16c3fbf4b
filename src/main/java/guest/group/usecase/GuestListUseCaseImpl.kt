/*
 * Adds guests to a group through GuestRepository and turns repository failures into ErrorResponse
 * values. Any error signalled on the repository stream is first turned into a Failure carrying
 * Unexpected. The map step then translates each Failure's CustomError through toUseCaseError,
 * while Success passes through unchanged.
 */
package guest.group.usecase

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected

import guest.repository.GuestRepository

import io.reactivex.rxjava3.core.Single

internal class GuestListUseCaseImpl(
    private val guestRepository: GuestRepository,
) : GuestListUseCase {
    override fun assignGuestsToGroup(
        guestIdList: List<Int>,
        groupId: Int,
    ): Single<Result<Boolean, ErrorResponse>> {
        // onErrorResumeNext sits before map so stream errors get translated too. A thrown
        // exception e becomes Failure(Unexpected(e)), which then maps to
        // Failure(ErrorResponse.Unexpected(...)). Exceptions thrown inside map itself are not
        // caught.
        return guestRepository.addGuestsToGroup(guestIdList, groupId)
            .onErrorResumeNext { toFailure(it) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * NotFound and BadRequest become this package's UseCaseError.CauseError, with the original
     * error as its cause. Every CustomError other than those three becomes
     * ErrorResponse.Unexpected.
     */
    fun toUseCaseError(error: CustomError): ErrorResponse = when (error) {
        is NotFound,
        is BadRequest -> UseCaseError.CauseError(error)
        is NoInternet -> ErrorResponse.NoInternet(cause = error)
        else -> ErrorResponse.Unexpected(error)
    }

    companion object {
        /**
         * Emits a Failure instead of an error, so the later map handles it like any repository
         * failure.
         */
        private fun toFailure(error: Throwable) = Single.just<Result<Nothing, CustomError>>(
            Failure(Unexpected(cause = error))
        )
    }
}
