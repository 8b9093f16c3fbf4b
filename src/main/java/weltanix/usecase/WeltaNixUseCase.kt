package weltanix.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface WeltaNixUseCase {
    /**
     * Failures come back inside the Result instead of as stream errors.
     */
    fun <T> fetchGuest(listId: Int, eventId: Int, name: String, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
