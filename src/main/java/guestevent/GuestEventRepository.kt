package guestevent

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface GuestEventRepository {
    /**
     * typeClass carries T at runtime so the reply can be converted despite erasure.
     */
    fun <T: Any> fetchEventField(
        tableId: Int,
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?,
        typeClass: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
