package guestevent

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

class GuestEventRepositoryImpl(
    private val guestEventRepository: guest.repository.GuestEventRepository
) : GuestEventRepository, Converter {
    /**
     * Any CustomError from the update, including wrapped stream errors, becomes
     * GuestEventNotFound.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return GuestEventError.GuestEventNotFound(
            cause = this
        )
    }
    override fun <T : Any> fetchEventField(
        tableId: Int,
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?,
        typeClass: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
      // Calls updateTable with the field values, and stream errors are folded into
      // Failure(Unexpected) so the Single carries them as values.
      return guestEventRepository.updateTable(
          tableId,
          eventId,
          name,
          type,
          size,
          customType
      )
          .onErrorResumeNext { error ->
              Single.just(Failure(Unexpected(cause = error)))
          }
          .map { result ->
              when (result) {
                  is Success -> try {
                      // A conversion failure is reported as GuestEventNotFound with the exception
                      // as cause, the same as a remote error.
                      val transform = result.value.convert(typeClass)
                      Success(transform)
                  } catch (e: Exception) {
                      Failure(GuestEventError.GuestEventNotFound(cause = e))
                  }
                  is Failure -> Failure(result.error.toUseCaseError())
              }
          }

    }
}
