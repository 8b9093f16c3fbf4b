/*
 * Collects the fields of a user registration and converts them into the domain RegisterUserInput.
 * Optional fields default to null, so callers pass only the ones they have.
 */
package app.data.model

import auth.AuthType
import java.io.File
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity

/**
 * avatar and isLegalTermsChecked are held here but are not carried into RegisterUserInput by
 * toRegisterUserInput.
 */
data class RegisterUserData(
    val name: String,
    val email: String,
    val password: String,
    val date: String,
    val countryId: String,
    val townId: String,
    val regionId: String,
    val role: UserRoleEntity?,
    val customerId: String,
    val type: AuthType,
    val avatar: File? = null,
    val phone: String? = null,
    val facebookId: String? = null,
    val facebookToken: String? = null,
    val googleToken: String? = null,
    val isNewsletterChecked: Boolean,
    val isLegalTermsChecked: Boolean,
    val insertZone: String? = null,
    val originZone: String? = null,
    val reduced: String? = null
) {
    /**
     * Copies the fields across with a few changes: a null role or userAgent becomes an empty
     * string, isNewsletterChecked is sent as bulletin, and type is converted with typeKey(). For
     * example, role = null and userAgent = null give role = "" and userAgent = "".
     */
    fun toRegisterUserInput(userAgent: String?): RegisterUserInput {
        // Parameters not passed here keep their default values
        return RegisterUserInput(
            name = name,
            email = email,
            password = password,
            date = date,
            countryId = countryId,
            townId = townId,
            regionId = regionId,
            role = role?.id ?: "",
            facebookId = facebookId,
            userAgent = userAgent ?: "",
            bulletin = isNewsletterChecked,
            customerId = customerId,
            facebookToken = facebookToken,
            googleToken = googleToken,
            type = type.typeKey(),
            phone = phone,
            insertZone = insertZone,
            originZone = originZone,
            reduced = reduced,
        )
    }
}
