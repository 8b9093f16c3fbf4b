/*
 * Declares what registration logic must provide: field validation, a field check that returns a
 * list of RequestFailure, submission and tracking of RegisterUserData, and mutable form selections
 * such as role, country, city, birthday and session. Most calls return Unit, so viewState is the
 * declared channel through which observers can read state changes.
 */
package app.registration

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import app.data.model.RegisterUserData
import app.data.model.RegistrationField
import app.data.model.RequestFailure
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country
import auth.AuthType
import java.util.Calendar

interface RegistrationContract {
    /**
     * Exposed as read-only LiveData, so callers can observe it but cannot post to it through this
     * interface.
     */
    val viewState: LiveData<ViewState>

    fun getUserRoles(): List<UserRoleEntity>

    fun validateEmail(email: String)

    var session: AuthType

    fun validateUserRegistration(
        input: ValidateUserRegistrationInput
    )

    var userRole: UserRoleEntity?

    fun checkData(
        fieldsToCheck: Array<RegistrationField> = enumValues(),
        name: String = "",
        email: String = "",
        password: String = ""
    ): List<RequestFailure>

    /**
     * Both error and callback are nullable, so callers may pass null when there is no error text
     * or nothing to invoke.
     */
    fun submitRegistration(
        formData: RegisterUserData,
        insertZone: String,
        referrer: String,
        referrerUrl: String,
        referrerReduced: String,
        guid: String,
        error: String?,
        callback: (() -> Unit)?
    )

    fun trackRegistration(
        formData: RegisterUserData,
        trackingSection: String?
    )

    /**
     * Both are nullable, so readers must handle an unset selection.
     */
    var country: Country?
    var city: City?
    fun setDefaultCountry(setDefaultCountry: Boolean)

    /** The Facebook access token of a social sign-up (what [setPhone] stored). */
    fun getReferrer(): String?

    fun setPhone(phone: String?)

    /** The Google token of a social sign-up (what [setError] stored). */
    fun getReferrerUrl(): String?

    fun setError(message: String?)

    var birthday: Calendar?

    /** The Facebook user id of a social sign-up (what [setEmail] stored). */
    fun getEmail(): String?

    fun setEmail(email: String?)
}
