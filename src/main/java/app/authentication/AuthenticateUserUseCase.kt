package app.authentication

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput

/**
 * Signs a user in (e-mail and password, or a Facebook / Google token) and converts the session
 * into the caller's type.
 */
interface AuthenticateUserUseCase {
    operator fun <T : Any> invoke(input: AuthenticateUserInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
