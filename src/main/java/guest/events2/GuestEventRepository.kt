package guest.events2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestEventRepository {
    /**
     * The Result carries an ErrorResponse, so callers never see the raw CustomError.
     */
    fun markEventRead(eventId: Int): Single<Result<Boolean, ErrorResponse>>
}
