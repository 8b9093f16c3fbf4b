/*
 * Loads a value as the given KClass type and emits success or an ErrorResponse through a Single.
 */
package tasks3

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface TaskUseCase {
    fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
