/*
 * Declares a check of registration input that emits one Result holding either a success value or
 * an ErrorResponse.
 */
package auth2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import io.reactivex.rxjava3.core.Single

interface RegistrationValidator {
    fun validate(input: ValidateUserRegistrationInput): Single<Result<Any, ErrorResponse>>
}
