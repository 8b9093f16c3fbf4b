/*
 * Declares adding a task by text and id, emitting a Single of a Boolean result or an error
 * response.
 */
package app.tasks2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface TaskRepository {
    fun addTask(
        text: String,
        taskId: Int,
    ): Single<Result<Boolean, ErrorResponse>>
}
