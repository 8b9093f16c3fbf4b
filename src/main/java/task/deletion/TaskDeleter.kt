/*
 * Contract for deleting a task by id, which emits a success flag or an ErrorResponse.
 */
package task.deletion

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface TaskDeleter {
	fun deleteTask(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
