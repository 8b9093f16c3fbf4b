/*
 * Contract for running a request and getting one emission: a value of the requested type or an
 * ErrorResponse.
 */
package app.usecase.errors

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface RequestExecutor {
    fun <T : Any> execute(
        input: RequestInputBase,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
