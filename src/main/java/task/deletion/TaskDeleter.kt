package task.deletion

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import reactive.Single

interface TaskDeleter {
	/**
	 * The Result carries either the Boolean outcome or an ErrorResponse.
	 */
	fun deleteTask(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
