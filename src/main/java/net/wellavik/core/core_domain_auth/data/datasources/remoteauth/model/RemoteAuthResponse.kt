/*
 * Models an authentication response whose session cookie values Gson reads from either a "cookie"
 * or a "cookies" key.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model

import com.google.gson.annotations.SerializedName

class RemoteAuthResponse(
    @SerializedName(value = "cookie", alternate = ["cookies"])
    val cookie: Cookie? = null
) : RemoteResponse() {

    /**
     * Each value maps to the cookie key in its annotation and is null when the response omits that
     * key.
     */
    class Cookie(
        @SerializedName("PHPSESSID")
        val phpSessionId: String?,
        @SerializedName("UC")
        val uc: String?,
        @SerializedName("tkww-access-token")
        val tkwwAccessToken: String?,
        @SerializedName("tkww-refresh-token")
        val tkwwRefreshToken: String?,
        @SerializedName("USER_ID")
        val userId: String?,
        @SerializedName("USER_TIPO")
        val userType: String?
    )
}
