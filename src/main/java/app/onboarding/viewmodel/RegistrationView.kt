/*
 * Declares the operations of a registration flow: reading and resetting form values (email,
 * password, country, role), validating email, password and registration input, registering,
 * logging in, sending password resets, saving and checking stored credentials, loading countries
 * and accounts, and navigating; state is exposed for observation through viewState.
 */
package app.onboarding.viewmodel

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import app.auth3.AuthError
import app.auth3.SocialProvider

import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country

interface RegistrationView {
    var presenter: SocialProvider

    fun initialize(calledAtStart: Boolean)

    /**
     * Typed as read-only LiveData, so observers can watch the state but cannot set it through this
     * interface.
     */
    val viewState: LiveData<ViewState>

    fun setLoading(loading: Boolean)

    fun getUserRoles(): List<UserRoleEntity>

    /**
     * The result is a Set, so each AuthError appears at most once; callers that omit the last
     * argument get false for bypassStrongPasswordCheck.
     */
    fun validatePassword(
        email: String,
        password: String,
        bypassStrongPasswordCheck: Boolean = false,
    ): Set<AuthError>

    fun goToHome()

    fun loadCountries()

    /**
     * Takes a nullable id, so implementations must accept null as well as a real id; setRoleId
     * below has the same rule.
     */
    fun setCountryId(id: Int?)

    fun setRoleId(id: Int?)

    fun getCountryAt(position: Int): Country?

    fun getRoleId(): Int?

    fun navigateBack()

    fun getEmail(): String?

    fun getPassword(): String?

    fun getSavedEmail(): String?

    fun resetForm()

    fun validateEmail(email: String)

    fun validateRegistration(input: ValidateUserRegistrationInput)

    fun registerUser(input: RegisterUserInput)

    fun loginWithCredentials(email: String, password: String)

    fun sendPasswordReset(email: String)

    fun savePassword(
        email: String,
        password: String,
    )

    fun hasSavedCredentials(): Boolean

    fun loadAccounts(filterByAuthorizedAccounts: Boolean)
}
