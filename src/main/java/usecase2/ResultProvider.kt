/*
 * Loads a value of a requested class asynchronously, as a single success-or-error result.
 */
package usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface ResultProvider {
    fun <T : Any> fetchResult(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
