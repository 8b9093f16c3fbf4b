/*
 * Contract for deleting a task by id, giving a Single of a Boolean success or an ErrorResponse.
 */
package app.task.delete

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface TaskDeleter {
    fun deleteTask(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
