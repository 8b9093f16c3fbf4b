/*
 * Declares registration of a user from a RegisterUserInput, returning one Result whose success
 * value is converted to the caller's requested class.
 */
package auth

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface RegisterUserUseCase {

    fun<T : Any> registerUser(
        input: RegisterUserInput,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
