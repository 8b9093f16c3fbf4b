/*
 * Saves a guest, either updating an existing one by id or creating a new one, and converts the
 * stored result to the class the caller asks for.
 */
package app.guest.save

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput

import io.reactivex.rxjava3.core.Single

import kotlin.reflect.KClass

interface GuestSaver {
    fun <T : Any> saveGuest(
        guestId: Int,
        input: SaveGuestInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

    fun <T : Any> saveNewGuest(
        input: SaveGuestInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
