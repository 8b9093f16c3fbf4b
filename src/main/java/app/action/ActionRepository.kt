package app.action

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import t00.t_2

interface ActionRepository {
    /**
     * Failures come back as ErrorResponse inside the Result, not as a bare Throwable.
     */
    fun performAction(action: String): t_2<Result<Boolean, ErrorResponse>>
}
