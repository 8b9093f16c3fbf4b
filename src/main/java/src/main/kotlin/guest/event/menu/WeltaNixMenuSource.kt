package guest.event.menu

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface WeltaNixMenuSource {

    /**
     * type selects the element type that each menu entity is converted to.
     */
    fun <T> getMenuItems(eventId: Int, type: d_2<T>): t_2<Result<List<T>, ErrorResponse>>
}
