package app.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import reflect.TypeToken
import reactive.Single

interface TaskDataSource {
    /**
     * The type token keeps the full generic type that erasure would drop.
     */
    fun <T> fetch(taskId: Int, type: TypeToken<T>): Single<Result<T, ErrorResponse>>
}
