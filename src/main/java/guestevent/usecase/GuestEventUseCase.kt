package guestevent.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestEventUseCase {
    /**
     * Failures come back inside the Result instead of as stream errors.
     */
    fun <T : Any> fetchGuest(listId: Int, eventId: Int, name: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
