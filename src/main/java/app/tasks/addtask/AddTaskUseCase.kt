/*
 * Defines the add-task use case: calling it gives one Single holding a Boolean or an error.
 */
package app.tasks.addtask

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface AddTaskUseCase {
    operator fun invoke(): Single<Result<Boolean, ErrorResponse>>
}
