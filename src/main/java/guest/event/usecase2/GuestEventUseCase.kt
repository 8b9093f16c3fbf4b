package guest.event.usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

import kotlin.reflect.KClass

interface GuestEventUseCase {
    /**
     * Errors are delivered as a Failure result rather than a stream error.
     */
    fun <T : Any> fetchEvent(
        menuId: Int,
        eventId: Int,
        title: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
