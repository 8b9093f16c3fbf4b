/*
 * Abstracts holding a single cookie, where passing null to setCookie clears it.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

interface CookieStore {
    fun setCookie(cookie: AuthResponse.Cookie?)
    fun getCookie(): AuthResponse.Cookie?
}
