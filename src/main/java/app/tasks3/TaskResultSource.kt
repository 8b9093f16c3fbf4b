/*
 * A contract for fetching a task's Boolean result by id as a single Rx emission.
 */
package app.tasks3

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface TaskResultSource {
    fun fetchTaskResult(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
