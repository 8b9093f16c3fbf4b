package app.task

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import p20.d_2

import t00.t_2

/**
 * Creates a task. Any failure is delivered as a Result failure.
 */
interface TaskCreator {
    fun <T> createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
        type: d_2<T>,
    ): t_2<Result<T, ErrorResponse>>
}
