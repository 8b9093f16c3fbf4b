/*
 * Declares the one password-reset call, which returns a Single that emits a Result carrying either
 * a success value or an ErrorResponse.
 */
package app.auth2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface PasswordResetApi {

    fun requestPasswordReset(email: String): Single<Result<Any, ErrorResponse>>
}
