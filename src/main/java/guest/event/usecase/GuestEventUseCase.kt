package guest.event.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestEventUseCase {

    /**
     * Success carries a Boolean; failures arrive as an ErrorResponse inside the Result.
     */
    fun fetchGuestMenu(
        eventId: Int,
        menuId: Int
    ): Single<Result<Boolean, ErrorResponse>>
}
