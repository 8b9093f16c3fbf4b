package app.auth2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import reactive.Single

interface PasswordResetApi {

    /**
     * Failures arrive as Result values typed with ErrorResponse, not as stream errors.
     */
    fun requestPasswordReset(email: String): Single<Result<Any, ErrorResponse>>
}
