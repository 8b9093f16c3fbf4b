package guest.event.usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import reactive.Deferred

import reflect.TargetType

interface WeltaNixUseCase {
    /**
     * Errors are delivered as a Failure result rather than a stream error.
     */
    fun <T> fetchEvent(
        menuId: Int,
        eventId: Int,
        title: String,
        type: TargetType<T>
    ): Deferred<Result<T, ErrorResponse>>
}
