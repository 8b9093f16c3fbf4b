/*
 * Deletes a guest group through the repository and turns the outcome into a Result carrying an
 * ErrorResponse. Stream errors become an Unexpected failure, then each failure's CustomError is
 * translated while successes pass through unchanged.
 */
package app.usecase.guestgroup

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestGroupRepository
import io.reactivex.rxjava3.core.Single

class GuestGroupUseCaseImpl(
  val guestGroupRepository: GuestGroupRepository,
): GuestGroupUseCase {
  override fun execute(groupId: Int): Single<Result<Boolean, ErrorResponse>> {
    // The error handler comes before map so that a thrown error is also translated by mapFailure
    // rather than reaching subscribers as a stream error.
    return guestGroupRepository.deleteGroup(groupId)
      .onErrorResumeNext { unexpectedFailure(it) }
      .map { mapFailure(it) }
  }

  private fun mapFailure(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> {
    return when (result) {
      is Success -> result
      is Failure -> Failure(toErrorResponse(result.error))
    }
  }

  private fun unexpectedFailure(error: Throwable): Single<Result<Boolean, CustomError>> {
    return Single.just(Failure(Unexpected(cause = error)))
  }

  fun toErrorResponse(customError: CustomError): ErrorResponse {
    // NotFound and BadRequest share one wrapper that keeps the original error as cause; anything
    // else becomes ErrorResponse.Unexpected wrapping the CustomError.
    return when (customError) {
      is NotFound,  is BadRequest -> UseCaseErrorResponse.CauseErrorResponse(
        cause = customError
      )

      is NoInternet -> ErrorResponse.NoInternet(customError)
      else -> ErrorResponse.Unexpected(customError)
    }
  }
}
