package app.guest.event

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface GuestEventService {
    /**
     * Failures come back inside the Result as an ErrorResponse, never as a converted value.
     */
    fun <T : Any> fetchEvent(eventId: Int, title: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
