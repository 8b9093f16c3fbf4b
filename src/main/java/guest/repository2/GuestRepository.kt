package guest.repository2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.TypeToken
import t00.Single

interface GuestRepository {
    /**
     * type picks what the fetched data is converted into. Conversion failures arrive as a Failure.
     */
    fun <T> fetch(type: TypeToken<T>): Single<Result<T, ErrorResponse>>
}
