package guest.eventloader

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
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

class GuestEventLoaderImpl(
    private val guestEventRepository: GuestEventRepository,
) : GuestEventLoader, Converter {

    /**
     * Stream errors become Failure(Unexpected), so subscribers only receive Result values.
     */
    override fun <T : Any> loadEvents(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        guestEventRepository.getTables(eventId)
            .onErrorResumeNext { error ->
                Single.just(Failure(Unexpected(cause = error)))
            }
            .map { result ->
                when (result) {
                    is Success ->
                        try {
                            // Generic erasure means this cast checks only that the value is a
                            // List; any cast or conversion failure lands in the catch as
                            // Failure(Unexpected).
                            val tableEntityListValue = result.value as List<TableEntity>
                            val listDataDomainModels =
                                tableEntityListValue.map { it.convert(type) }
                            Success(listDataDomainModels)
                        } catch (e: Throwable) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }

    /**
     * NotFound becomes EventCauseError, NoInternet keeps its own type, and anything else is
     * Unexpected.
     */
    private fun toUseCaseError(it: CustomError): ErrorResponse =
        when (it) {
            is NotFound -> GuestEventLoadError.EventCauseError(it)
            is NoInternet -> ErrorResponse.NoInternet(it)
            else -> ErrorResponse.Unexpected(it)
        }
}
