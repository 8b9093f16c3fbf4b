/*
 * Fetches the request form from the repository and converts its untyped value into the class the
 * caller passes. Stream errors are first turned into an Unexpected failure. Failures then have
 * their CustomError translated. Successes go through Converter's convert, and any exception it
 * throws becomes an Unexpected ErrorResponse, so these problems reach callers as Failure values.
 */
package app.usecase.guestrsvp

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
import guest.repository.InvitationWebsiteRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

class GuestRsvpUseCaseImpl(
  val guestRsvpRepository: InvitationWebsiteRepository,
): GuestRsvpUseCase, Converter {
  override fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>> {
    return guestRsvpRepository.getRequestForm()
      .onErrorResumeNext { unexpectedFailure(it) }
      .map { mapResult(it, type) }
  }

  private fun <T : Any> mapResult(
    result: Result<Any, CustomError>,
    type: KClass<T>
  ): Result<T, ErrorResponse> {
    return when (result) {
      is Failure -> Failure(toErrorResponse(result.error))
      is Success -> {
        try {
          // Any Exception from the conversion is caught, so a value that cannot be converted ends
          // the stream as a Failure, not an error.
          val data = result.value.convert(type)
          Success(data)
        } catch (exception: Exception) {
          Failure(ErrorResponse.Unexpected(exception))
        }
      }
    }
  }

  private fun unexpectedFailure(exception: Throwable): Single<Result<Nothing, CustomError>> {
    return Single.just(Failure(Unexpected(cause = exception)))
  }

  private fun toErrorResponse(customError: CustomError): ErrorResponse {
    // BadRequest is reported as RsvpErrorResponse.NotFound as well, so callers cannot tell the two
    // apart.
    return when (customError) {
      is BadRequest, is NotFound -> RsvpErrorResponse.NotFound(cause = customError)
      is NoInternet -> ErrorResponse.NoInternet(customError)
      else -> ErrorResponse.Unexpected(customError)
    }
  }
}
