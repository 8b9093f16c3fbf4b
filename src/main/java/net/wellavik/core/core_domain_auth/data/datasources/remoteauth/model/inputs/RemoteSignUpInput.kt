/*
 * Holds sign-up data that Gson fills from JSON, and turns it into a map of request bodies, one per
 * field, using the conversion that RequestBodyManager supplies. The Key constants name fields both
 * in the Gson annotations and in the map, and alternate names count only when reading JSON. Every
 * property is a val or has a private setter, so outside this class only reflection such as Gson
 * can fill an instance. Until that happens, toPartMap carries only the defaults.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

import com.bravatec.android.lib.http_client.interfaces.RequestBodyManager
import okhttp3.RequestBody
import com.google.gson.annotations.SerializedName
import java.io.File

class RemoteSignUpInput : RequestBodyManager {
    @SerializedName(Key.name)
    val name: String = ""
    @SerializedName(value = Key.coupleName, alternate = ["partnerName"])
    val coupleName: String = ""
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
    /**
     * Nullable, so a missing number can be told apart from zero. toPartMap sends null as an empty
     * string, not "0".
     */
    @SerializedName(Key.budget)
    var budget: Int? = null
        private set
    @SerializedName(value = Key.guests, alternate = ["guestCount"])
    var guests: Int? = null
        private set
    @SerializedName(Key.role)
    val role: String = ""
    @SerializedName(value = Key.facebookId, alternate = ["facebookId"])
    val fcb_id: String = ""
    @SerializedName(Key.userAgent)
    val userAgent: String = ""
    /**
     * The private setter means only reflection such as Gson can change this from false. If the key
     * is absent, it stays false.
     */
    @SerializedName(value = Key.bulletin, alternate = ["bulletin"])
    var boletin: Boolean = false
        private set
    @SerializedName(value = Key.customerId, alternate = ["customerId"])
    val id_custom_user: String = ""
    @SerializedName(value = Key.facebookToken, alternate = ["facebookToken"])
    val access_token_fb: String = ""
    @SerializedName(value = Key.googleToken, alternate = ["googleToken"])
    val access_token_google: String = ""
    @SerializedName(Key.type)
    val type: String = ""
    @SerializedName(Key.phone)
    val phone: String = ""
    @SerializedName(Key.insertZone)
    val insertZone: String = ""
    @SerializedName(Key.originZone)
    val originZone: String = ""
    @SerializedName(Key.reduced)
    val reduced: String = ""
    /**
     * Defaults to "1" and is sent under the key "usp". The class has a no-argument constructor, so
     * Gson runs this initializer, and JSON that omits the key keeps "1".
     */
    @SerializedName(Key.useSecurePassword)
    val useSecurePassword: String = "1"
    @SerializedName(Key.avatar)
    var avatar: File? = null
        private set

    /**
     * Private, yet the getter below can use it as RemoteSignUpInput.name and so on, because
     * companion members resolve through the class name. Changing a value here renames the field in
     * both the JSON mapping and the request map.
     */
    private companion object Key {
        const val name: String = "name"

        const val coupleName: String = "coupleName"

        const val email: String = "mail"

        const val password: String = "password"

        const val date: String = "date"

        const val countryId: String = "idPais"

        const val townId: String = "idPoblacion"

        const val regionId: String = "idProvincia"

        const val budget: String = "budget"

        const val guests: String = "guests"

        const val role: String = "role"

        const val facebookId: String = "fcb_id"

        const val bulletin: String = "boletin"

        const val customerId: String = "id_custom_user"

        const val facebookToken: String = "access_token_fb"

        const val googleToken: String = "access_token_google"

        const val type: String = "type"

        const val phone: String = "phone"

        const val insertZone: String = "insertZone"

        const val originZone: String = "originZone"

        const val reduced: String = "reduced"

        const val useSecurePassword: String = "usp"

        const val userAgent: String = "userAgent"

        const val avatar: String = "avatar"
    }

    /**
     * This is a computed getter, so each read builds a new map with fresh RequestBody objects.
     * Every listed key is present even when its value is empty. For example, a budget of 15000
     * becomes "15000", while a null budget becomes "" through the elvis fallback before toString.
     * boletin is a Boolean and goes through the same conversion as the string fields.
     */
    val toPartMap: Map<String, RequestBody>
        get() = mapOf(
            RemoteSignUpInput.name to name.toRequestBody,
            RemoteSignUpInput.coupleName to coupleName.toRequestBody,
            RemoteSignUpInput.email to mail.toRequestBody,
            RemoteSignUpInput.password to password.toRequestBody,
            RemoteSignUpInput.date to date.toRequestBody,
            RemoteSignUpInput.countryId to idPais.toRequestBody,
            RemoteSignUpInput.townId to idPoblacion.toRequestBody,
            RemoteSignUpInput.regionId to idProvincia.toRequestBody,
            RemoteSignUpInput.budget to (budget ?: "").toString().toRequestBody,
            RemoteSignUpInput.guests to (guests ?: "").toString().toRequestBody,
            RemoteSignUpInput.role to role.toRequestBody,
            RemoteSignUpInput.facebookId to fcb_id.toRequestBody,
            RemoteSignUpInput.userAgent to userAgent.toRequestBody,
            RemoteSignUpInput.bulletin to boletin.toRequestBody,
            RemoteSignUpInput.customerId to id_custom_user.toRequestBody,
            RemoteSignUpInput.facebookToken to access_token_fb.toRequestBody,
            RemoteSignUpInput.googleToken to access_token_google.toRequestBody,
            RemoteSignUpInput.type to type.toRequestBody,
            RemoteSignUpInput.phone to phone.toRequestBody,
            RemoteSignUpInput.insertZone to insertZone.toRequestBody,
            RemoteSignUpInput.originZone to originZone.toRequestBody,
            RemoteSignUpInput.reduced to reduced.toRequestBody,
            RemoteSignUpInput.useSecurePassword to useSecurePassword.toRequestBody
        )
}
