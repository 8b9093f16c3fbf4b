/*
 * Searches guests in the guest repository and converts each hit to the requested type. Thrown
 * stream errors become a Failure wrapping Unexpected, so the map step handles every outcome. There
 * is no per-kind error mapping here: any repository failure, whatever its kind, is returned as
 * ErrorResponse.Unexpected.
 */
package guest.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

internal class GuestSearchImpl(
    private val guestRepository: GuestRepository,
) : GuestSearch, Converter {

    override fun <T : Any> search(
        term: String,
        type: KClass<T>,
    ): Single<Result<List<T>, ErrorResponse>> {
        return guestRepository.searchGuests(term)
            .onErrorResumeNext { error: Throwable -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> {
                        // runCatching catches any Throwable. A single element that fails to
                        // convert fails the whole list, so no partial results are returned.
                        runCatching {
                            result.value.map { it.convert(type) }
                                .let { Success(it) }
                        }.getOrElse { throwable ->
                            Failure(ErrorResponse.Unexpected(throwable))
                        }
                    }
                    is Failure -> Failure(ErrorResponse.Unexpected(result.error))
                }
            }
    }
}
