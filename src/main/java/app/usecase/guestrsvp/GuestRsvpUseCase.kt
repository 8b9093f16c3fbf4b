/*
 * Declares an operation that yields a value of the caller-given class, or an ErrorResponse, as a
 * single emission.
 */
package app.usecase.guestrsvp

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestRsvpUseCase {
  fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
