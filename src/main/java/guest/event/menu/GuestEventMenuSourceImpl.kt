package guest.event.menu

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestEventRepository
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class GuestEventMenuSourceImpl(
    private val guestEventRepository: GuestEventRepository
) : GuestEventMenuSource, Converter {

    override fun <T : Any> getMenuItems(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>> {
        return guestEventRepository.getMenuItems(eventId)
            .onErrorResumeNext(::toUnexpectedFailure)
            .map { result -> convertResult(type, result) }
    }

    /**
     * If any single item fails to convert, the whole list fails; no partial list is returned.
     */
    private fun <T : Any> convertResult(type: KClass<T>, result: Result<List<MenuItemEntity>, CustomError>) =
        when (result) {
            is Failure -> Failure(toUseCaseError(result.error as CustomError))
            is Success -> try {
                val value = result.value.map { item -> item.convert(type) }
                Success(value)
            } catch (exception: Exception) {
                Failure(ErrorResponse.Unexpected(exception))
            }
        }

    /**
     * BadRequest is reported as NotFound, NoInternet is kept, and anything else becomes
     * Unexpected.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse {
        return when (error) {
            is BadRequest -> GuestEventError.NotFound(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }

    private fun toUnexpectedFailure(
        exception: Throwable
    ): SingleSource<Result<List<MenuItemEntity>, CustomError>> {
        // Turns a thrown repository error into a Failure, so convertResult maps it like any other
        // error.
        val unexpectedError = Unexpected(cause = exception)
        return Single.just(Failure(unexpectedError))
    }
}
