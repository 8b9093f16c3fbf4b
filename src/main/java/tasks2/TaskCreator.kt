/*
 * Contract for creating a task from its fields and emitting once a Result with the requested
 * type's value or an ErrorResponse.
 */
package tasks2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface TaskCreator {
    fun <T : Any> createTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
