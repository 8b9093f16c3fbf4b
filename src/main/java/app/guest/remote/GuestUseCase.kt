package app.guest.remote

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import t00.t_2

/**
 * The type argument picks the class each successful result is converted into.
 */
interface GuestUseCase {
    fun <T : Any> fetchGuests(guestId: Int?, type: KClass<T>): t_2<Result<T, ErrorResponse>>
}
