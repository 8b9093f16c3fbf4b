package guest.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface GuestEventUseCase {
    /**
     * Converts the event detail into the caller's chosen type; failures come back as Result
     * values.
     */
    fun <T : Any> getEvent(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
