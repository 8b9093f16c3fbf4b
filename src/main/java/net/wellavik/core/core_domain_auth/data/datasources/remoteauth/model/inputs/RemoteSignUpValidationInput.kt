/*
 * Holds sign-up details that Gson fills from JSON, and exposes them as a key–value map keyed by
 * the same constants used in the Gson annotations. Unlike the full sign-up input, it has no
 * budget, guest, token or avatar properties, and it yields plain values instead of request bodies.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

import com.google.gson.annotations.SerializedName

class RemoteSignUpValidationInput {
    @SerializedName(Key.name)
    val name: String = ""
    @SerializedName(value = Key.email, alternate = ["email"])
    val mail: String = ""
    @SerializedName(Key.password)
    val password: String = ""
    @SerializedName(Key.date)
    val date: String = ""
    @SerializedName(value = Key.countryId, alternate = ["countryId"])
    val idPais: String = ""
    @SerializedName(value = Key.townId, alternate = ["townId"])
    val idPoblacion: String = ""
    @SerializedName(value = Key.regionId, alternate = ["regionId"])
    val idProvincia: String = ""
    @SerializedName(Key.role)
    val role: String = ""
    @SerializedName(value = Key.facebookId, alternate = ["facebookId"])
    val fcb_id: String = ""
    @SerializedName(value = Key.bulletin, alternate = ["bulletin"])
    var boletin: Boolean = false
        private set
    @SerializedName(Key.userAgent)
    val userAgent: String = ""
    @SerializedName(Key.phone)
    val phone: String = ""

    /**
     * To add a field, add a property annotated with a Key constant and a matching entry in
     * toFieldMap. Neither is derived from the other, so missing one leaves the JSON mapping and
     * the map out of step.
     */
    private companion object Key {
        const val name: String = "name"

        const val email: String = "mail"

        const val password: String = "password"

        const val date: String = "date"

        const val countryId: String = "idPais"

        const val townId: String = "idPoblacion"

        const val regionId: String = "idProvincia"

        const val role: String = "role"

        const val facebookId: String = "fcb_id"

        const val facebookToken: String = "access_token_fb"

        const val googleToken: String = "access_token_google"

        const val type: String = "type"

        const val phone: String = "phone"

        const val avatar: String = "avatar"

        const val bulletin: String = "boletin"

        const val customerId: String = "id_custom_user"

        const val userAgent: String = "userAgent"
    }

    /**
     * Returns all twelve properties, empty strings included. Values are typed Any?, so boletin
     * stays a Boolean instead of being turned into text, and encoding is left to the caller.
     */
    fun toFieldMap(): Map<String, Any?> {
        return mapOf(
            RemoteSignUpValidationInput.name to this.name,
            RemoteSignUpValidationInput.email to this.mail,
            RemoteSignUpValidationInput.password to this.password,
            RemoteSignUpValidationInput.date to this.date,
            RemoteSignUpValidationInput.countryId to this.idPais,
            RemoteSignUpValidationInput.townId to this.idPoblacion,
            RemoteSignUpValidationInput.regionId to this.idProvincia,
            RemoteSignUpValidationInput.role to this.role,
            RemoteSignUpValidationInput.facebookId to this.fcb_id,
            RemoteSignUpValidationInput.bulletin to this.boletin,
            RemoteSignUpValidationInput.userAgent to this.userAgent,
            RemoteSignUpValidationInput.phone to this.phone
        )
    }
}
