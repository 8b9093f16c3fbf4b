/*
 * Contract for fetching a guest form by an optional id, converted to the caller's type and
 * delivered as a single Result.
 */
package app.guest.remote

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestUseCase {
    fun <T : Any> fetchGuests(guestId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
