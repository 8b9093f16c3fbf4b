/*
 * Declares asynchronous loading of a task by id, converted to the given class and wrapped in a
 * Result.
 */
package app.remote

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface TaskRepository {
    fun <T: Any> fetchTask(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
