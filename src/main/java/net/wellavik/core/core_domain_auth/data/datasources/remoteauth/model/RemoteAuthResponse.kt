package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model

import `in`.c_2

/**
 * cookie stays null when not supplied.
 */
class RemoteAuthResponse(
    @c_2(value = "cookie", alternate = ["cookies"])
    val cookie: Cookie? = null
) : RemoteResponse() {

    /**
     * Every value may be null, so each token must be checked before use.
     */
    class Cookie(
        @c_2("PHPSESSID")
        val phpSessionId: String?,
        @c_2("UC")
        val uc: String?,
        @c_2("tkww-access-token")
        val tkwwAccessToken: String?,
        @c_2("tkww-refresh-token")
        val tkwwRefreshToken: String?,
        @c_2("USER_ID")
        val userId: String?,
        @c_2("USER_TIPO")
        val userType: String?
    )
}
