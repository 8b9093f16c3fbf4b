/*
 * Builds a Koin module that registers three view models, each bound to an interface so it can be
 * injected by that type. The login and registration view models receive the userAgent captured
 * when the module is created. They also receive positional parameters supplied by the caller at
 * injection time, and they resolve their remaining dependencies from the Koin scope. The password
 * reset view model takes only a use case from the scope. userAgent is fixed per module instance,
 * so a different value needs a new call to createUserAgentModule.
 */
package viewmodel.di

import auth.AuthType
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import app.login.LoginActions
import app.login.LoginViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import app.registration.RegisterViewModel
import app.registration.RegistrationContract
import presentation.ResetPasswordRepository
import presentation.ResetPasswordViewModel

// Koin module with the login, registration and password reset view models
fun createUserAgentModule(userAgent: String?) =
    module {
        // The module block's receiver is passed as `this`, so the definitions are added to the
        // module being built.
        registerModuleDefinitions(
            userAgent = userAgent,
            module = this,
        )
    }

private fun registerModuleDefinitions(
    userAgent: String?,
    module: Module,
) {
    // Here `this` is the resolving Scope and `it` holds the injection parameters. `bind` makes
    // lookups of LoginActions return this view model.
    module.viewModel {
        createOAuthViewModel(
            userAgent = userAgent,
            scope = this,
            params = it,
        )
    } bind LoginActions::class

    module.viewModel {
        createAccountViewModel(
            userAgent = userAgent,
            scope = this,
            params = it,
        )
    } bind RegistrationContract::class

    module.viewModel {
        createTrackingViewModel(
            scope = this,
        )
    } bind ResetPasswordRepository::class
}

private fun createOAuthViewModel(
    userAgent: String?,
    scope: Scope,
    params: ParametersHolder,
): LoginViewModelImpl {
    // parameters are read by position
    val (facebookManager: FacebookManager, googleManager: GoogleManager) = params
    // The Facebook and Google managers must be the first and second injection parameters. A
    // missing or mistyped one fails when destructured, before this constructor runs.
    return LoginViewModelImpl(
        facebookManager = facebookManager,
        googleManager = googleManager,
        authenticateUserUC = scope.get(),
        checkPasswordUC = scope.get(),
        userAgent = userAgent,
        analyticsUtils = scope.get(),
    )
}

/**
 * Expects four parameters in this order: authType, token, userId, email. The last three may be
 * null.
 */
private fun createAccountViewModel(
    userAgent: String?,
    scope: Scope,
    params: ParametersHolder,
): RegisterViewModel {
    // parameters are read by position
    val (authType: AuthType, token: String?, userId: String?, email: String?) = params
    // Arguments are positional. Each of the nine scope.get() calls resolves by the type of the
    // constructor parameter in its slot. userAgent is ninth and the four injection parameters come
    // last, so any reordering of the RegisterViewModel constructor must be mirrored here.
    return RegisterViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        userAgent,
        scope.get(),
        authType,
        token,
        userId,
        email,
    )
}

private fun createTrackingViewModel(
    scope: Scope,
): ResetPasswordViewModel {
    // No injection parameters are read; only the reset use case is resolved from the scope.
    return ResetPasswordViewModel(resetPasswordUseCase = scope.get())
}
