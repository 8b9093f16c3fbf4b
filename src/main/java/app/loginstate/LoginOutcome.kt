package app.loginstate

import auth.AuthType
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse

/**
 * A step of a login: the server is being asked (for this kind of login), or it answered with the
 * session cookies.
 */
sealed class LoginOutcome {
    class AuthRequiredOutcome(val authType: AuthType) : LoginOutcome()
    class SessionOutcome(val authType: AuthType, val session: AuthResponse.Cookie) : LoginOutcome()
}
