package eventanalytics

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestEventRepository
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/**
 * The guest-list analytics: of one event, or of the whole guest list when there is no event.
 */
interface GetEventAnalyticsUseCase {
    fun <T : Any> execute(eventId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class GetEventAnalyticsUseCaseImpl(private val guestEventRepository: GuestEventRepository) : GetEventAnalyticsUseCase, Converter {
    override fun <T : Any> execute(eventId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        (eventId?.let { guestEventRepository.getEventStats(it) } ?: guestEventRepository.getEventAnalytics())
            .map { result ->
                when (result) {
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ApiError.Failed(e))
                    }
                    is Failure -> Failure(
                        if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                        else ApiError.Failed(result.error)
                    )
                }
            }
}

sealed class ApiError : ErrorResponse() {
    class Failed(override val cause: Throwable?) : ApiError()
}
