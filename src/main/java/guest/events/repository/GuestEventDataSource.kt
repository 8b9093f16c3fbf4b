package guest.events.repository

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface GuestEventDataSource {

    /**
     * Fetches event data and converts the value to the type described by typeClass.
     */
    fun <T : Any> fetchEventData(
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?,
        typeClass: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
