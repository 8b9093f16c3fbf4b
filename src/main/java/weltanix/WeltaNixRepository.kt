package weltanix

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import reactive.Single
import reflect.TypeToken

interface WeltaNixRepository {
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
        typeClass: TypeToken<T>
    ): Single<Result<T, ErrorResponse>>
}
