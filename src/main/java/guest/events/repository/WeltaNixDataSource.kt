package guest.events.repository

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import reflect.TypeToken

import reactive.Single

interface WeltaNixDataSource {

    /**
     * Fetches event data and converts the value to the type described by typeClass.
     */
    fun <T> fetchEventData(
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?,
        typeClass: TypeToken<T>
    ): Single<Result<T, ErrorResponse>>
}
