/*
 * Loads an event's lists from the guest event repository and converts them into a caller-chosen
 * type. Stream errors are caught and turned into failure results. Each result then passes through
 * convertList: failures get their error remapped by toUseCaseError, and successes have every list
 * entity converted. An exception during conversion becomes an unexpected failure, so the Single
 * emits a result instead of an error.
 */
package guest.lists.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import guest.repository.GuestEventRepository

import net.wellavik.core.domain.guest.domain.entities.list.ListEntity

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

class GuestListDataSourceImpl(
    private val repository: GuestEventRepository
) : GuestListDataSource, Converter {

    override fun <T : Any> fetchGuests(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>> {
        return repository.getLists(eventId).onErrorResumeNext {
            // A stream error becomes an unexpected failure result
            Single.just(Failure(Unexpected(cause = it)))
        }.map {
            it.convertList(type)
        }
    }

    /**
     * NotFound becomes ListError.NotFound and NoInternet keeps its kind. Any other error becomes
     * ErrorResponse.Unexpected, and each wraps the original.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NotFound -> ListError.NotFound(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }

    private fun <T : Any> Result<*, CustomError>.convertList(
        typeClass: KClass<T>
    ): Result<List<T>, ErrorResponse> = when (this) {
        is Failure -> Failure(error.toUseCaseError())
        is Success -> {
            try {
                // The element cast is unchecked, so a wrong element type throws inside map and is
                // caught below.
                val result = (value as Iterable<ListEntity>).map {
                    it.convert(typeClass)
                }
                Success(result)
            } catch (e: Exception) {
                Failure(ErrorResponse.Unexpected(e))
            }
        }
    }
}
