package app.tasks.addtask

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import t00.t_2

interface AddTaskUseCase {
    /**
     * The stream emits Success with the Boolean, or Failure with an ErrorResponse.
     */
    operator fun invoke(): t_2<Result<Boolean, ErrorResponse>>
}
