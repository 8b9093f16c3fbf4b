/*
 * Models an auth reply parsed by Gson, whose cookie values can arrive under either camelCase or
 * header-style keys.
 */
package net.wellavik.core.core_domain_auth.domain.entities.responses

import com.google.gson.annotations.SerializedName

class AuthResponse(
    val cookie: Cookie
) {
    /**
     * Gson reads each field from its value name or its alternate, so PHPSESSID and phpSessionId
     * both fill phpSessionId; if both appear, the last one read wins, and serializing always
     * writes the value name.
     */
    class Cookie(
        @SerializedName(value = "phpSessionId", alternate = ["PHPSESSID"])
        val phpSessionId: String,
        @SerializedName(value = "uc", alternate = ["UC"])
        val uc: String?,
        @SerializedName(value = "tkwwAccessToken", alternate = ["tkww-access-token"])
        val tkwwAccessToken: String?,
        @SerializedName(value = "tkwwRefreshToken", alternate = ["tkww-refresh-token"])
        val tkwwRefreshToken: String?,
        @SerializedName(value = "userId", alternate = ["USER_ID"])
        val userId: String,
        @SerializedName(value = "userType", alternate = ["USER_TIPO"])
        val userType: String
    )
}
