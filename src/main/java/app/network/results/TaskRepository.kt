/*
 * Runs a task by id, delivering it converted to the given type inside a Result.
 */
package app.network.results

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface TaskRepository {
    fun <T : Any> executeTask(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
