package net.wellavik.core.core_domain_auth.domain.entities.responses

import `in`.c_2

class AuthResponse(
    val cookie: Cookie
) {
    /**
     * Each field lists two key spellings. phpSessionId, userId and userType are non-null, unlike
     * uc and the tokens.
     */
    class Cookie(
        @c_2(value = "phpSessionId", alternate = "PHPSESSID")
        val phpSessionId: String,
        @c_2(value = "uc", alternate = "UC")
        val uc: String?,
        @c_2(value = "tkwwAccessToken", alternate = "tkww-access-token")
        val tkwwAccessToken: String?,
        @c_2(value = "tkwwRefreshToken", alternate = "tkww-refresh-token")
        val tkwwRefreshToken: String?,
        @c_2(value = "userId", alternate = "USER_ID")
        val userId: String,
        @c_2(value = "userType", alternate = "USER_TIPO")
        val userType: String
    )
}
