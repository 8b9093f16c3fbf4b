/*
 * Contract for creating a task from its fields and emitting, as a single RxJava result, either the
 * task converted to the requested type or an ErrorResponse.
 */
package app.task

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface TaskCreator {
    fun <T : Any> createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
