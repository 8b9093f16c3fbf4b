package guest.event.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import t00.t_2

interface WeltaNixUseCase {

    /**
     * Success carries a Boolean; failures arrive as an ErrorResponse inside the Result.
     */
    fun fetchGuestMenu(
        eventId: Int,
        menuId: Int
    ): t_2<Result<Boolean, ErrorResponse>>
}
