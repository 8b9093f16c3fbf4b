/*
 * Holds a session cookie payload: a required session id, user id and user type, plus three
 * optional token fields.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import androidx.annotation.Keep

@Keep
class AuthResponse(
    val cookie: Cookie
) {
    @Keep
    class Cookie(
        val phpSessionId: String,
        val uc: String?,
        val tkwwAccessToken: String?,
        val tkwwRefreshToken: String?,
        val userId: String,
        val userType: String
    )
}
