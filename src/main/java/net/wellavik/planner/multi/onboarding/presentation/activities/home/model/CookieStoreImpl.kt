/*
 * Keeps the latest cookie in one in-memory field. Each setCookie call replaces it, and null clears
 * it.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

class CookieStoreImpl : CookieStore {

    private var cookie: AuthResponse.Cookie? = null

    override fun setCookie(cookie: AuthResponse.Cookie?) {
        this.cookie = cookie
    }

    override fun getCookie(): AuthResponse.Cookie? {
        return cookie
    }
}
