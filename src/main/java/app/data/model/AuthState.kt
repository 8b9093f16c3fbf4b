/*
 * Represents the possible states of an authentication flow as a closed set, so a when over
 * AuthState can cover every case without an else branch.
 */
package app.data.model

import auth.AuthType
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country

sealed class AuthState {
    object Idle : AuthState()
    object Loading : AuthState()
    data class CountriesLoaded(
        val countries: List<Country>,
        val setDefaultCountry: Boolean,
        val fromMemory: Boolean
    ) : AuthState()

    /**
     * Pairs the auth type with the cookie data returned in the auth response.
     */
    data class Authenticated(
        val authType: AuthType,
        val cookies: AuthResponse.Cookie
    ) : AuthState()

    object Empty : AuthState()
    object Failed : AuthState()
}
