package guestlist.table.delete

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import guest.repository.GuestEventRepository
import io.reactivex.rxjava3.core.Single

/**
 * Deletes one table of an event.
 */
interface DeleteTable {
    fun delete(tableId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>>
}

class DeleteTableImpl(private val guestEventRepository: GuestEventRepository) : DeleteTable {
    override fun delete(tableId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        guestEventRepository.deleteTable(tableId, eventId).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(
                    if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                    else DeleteTableError.ExceptionError(result.error)
                )
            }
        }
}

sealed class DeleteTableError : ErrorResponse() {
    class ExceptionError(override val cause: Throwable?) : DeleteTableError()
}
