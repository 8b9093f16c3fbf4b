/*
 * Models each step of the onboarding sign-in flow as one sealed hierarchy, so observers can match
 * every case. States that carry data keep their values private and expose them through getters.
 * SessionState groups the two outcomes that carry a cookie.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import app.auth3.SocialProvider
import com.bravatec.android.lib.oauth.managers.model.UserInfo

sealed class AuthState {
    object Idle : AuthState()
    object Loading : AuthState()
    object Failed : AuthState()
    object Logout : AuthState()
    data class WaitingAuth(
        private val authType: SocialProvider
    ) : AuthState() {
        fun getAuthType() = authType
    }

    /**
     * Pairs the social profile with the provider it came from, for a social account that is not
     * yet registered.
     */
    data class SocialAccountNotRegistered(
        private val userInfo: UserInfo,
        private val authType: SocialProvider
    ) : AuthState() {
        fun getAuthType() = authType
        fun getUserInfo() = userInfo
    }

    /**
     * The cookies property is open so both subclasses can override it. The authType value passes
     * up to this parent but is read only through each subclass's getter.
     */
    sealed class SessionState(
        private val authType: SocialProvider,
        open val cookies: AuthResponse.Cookie
    ) : AuthState() {
        data class Registered(
            private val authType: SocialProvider,
            override val cookies: AuthResponse.Cookie
        ) : SessionState(authType, cookies) {
            fun getAuthType() = authType
        }

        data class LoggedIn(
            private val authType: SocialProvider,
            override val cookies: AuthResponse.Cookie
        ) : SessionState(authType, cookies) {
            fun getAuthType() = authType
        }
    }

    data class PasswordRecovered(
        private val email: String
    ) : AuthState() {
        fun getEmail() = email
    }

    /**
     * Carries two flags next to the list. The code here only stores them, so what they mean is up
     * to whoever builds this state.
     */
    data class CountriesReceived(
        private val countries: List<Country>,
        private val calledAtStart: Boolean,
        private val fromMemory: Boolean
    ) : AuthState() {
        fun getCountries() = countries
        fun getCalledAtStart() = calledAtStart
        fun isFromMemory() = fromMemory
    }
}
