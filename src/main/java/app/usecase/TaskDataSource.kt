/*
 * Declares a fetch that loads a task by id as the requested type and emits a Single with a Result
 * holding the value or an ErrorResponse.
 */
package app.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface TaskDataSource {
    fun <T : Any> fetch(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
