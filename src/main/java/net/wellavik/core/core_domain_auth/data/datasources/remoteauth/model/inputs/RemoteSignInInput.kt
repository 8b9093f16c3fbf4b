/*
 * Holds sign-in credentials that Gson fills from JSON, and flattens them into a string map for a
 * form request. On input Gson takes either the primary key or its alternate name, such as "email"
 * for mail. toFieldMap reuses the same Key constants, so the map keys always match the primary
 * serialized names.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

import com.google.gson.annotations.SerializedName

class RemoteSignInInput {
    @SerializedName(value = Key.email, alternate = ["email"])
    val mail: String = ""
    @SerializedName(Key.password)
    val password: String = ""
    @SerializedName(Key.userAgent)
    val userAgent: String = ""
    @SerializedName(value = Key.facebookToken, alternate = ["facebookToken"])
    val access_token_fb: String = ""
    @SerializedName(value = Key.googleToken, alternate = ["googleToken"])
    val access_token_google: String = ""
    @SerializedName(Key.type)
    val type: String = ""

    private companion object Key {
        const val email: String = "mail"

        const val password: String = "password"

        const val userAgent: String = "userAgent"

        const val facebookToken: String = "access_token_fb"

        const val googleToken: String = "access_token_google"

        const val type: String = "type"
    }

    /**
     * Always returns all six keys, and any unset field carries its empty-string default. For
     * example, a password sign-in still sends access_token_fb as an empty value.
     */
    fun toFieldMap(): Map<String, String> {
        return mapOf(
            RemoteSignInInput.email to this.mail,
            RemoteSignInInput.password to this.password,
            RemoteSignInInput.userAgent to this.userAgent,
            RemoteSignInInput.facebookToken to this.access_token_fb,
            RemoteSignInInput.googleToken to this.access_token_google,
            RemoteSignInInput.type to this.type
        )
    }
}
