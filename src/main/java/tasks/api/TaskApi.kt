/*
 * Contract for completing a task, yielding success or an error response as a Single.
 */
package tasks.api

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface TaskApi {
    fun completeTask(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
