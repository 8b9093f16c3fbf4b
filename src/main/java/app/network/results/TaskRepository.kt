package app.network.results

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import types.TypeToken

import reactive.Single

interface TaskRepository {
    /**
     * type carries T at runtime, because the generic T is erased.
     */
    fun <T> executeTask(taskId: Int, type: TypeToken<T>): Single<Result<T, ErrorResponse>>
}
