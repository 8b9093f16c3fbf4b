/*
 * Declares the cookie operations the auth code relies on: writing auth cookies, reading single
 * values, a session string or a login status, copying cookie values into a user entity, and
 * persisting with a flush. hasSession is the only member with a default body, and it is built on
 * getSessionCookies.
 */
package app.auth4

import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.core.core_domain_user.managers.Cookies

interface CookieStore {
    fun setAuthCookies(url: String, domainName: String)
    fun getSessionCookies(domain: String): String
    fun flushCookies()
    fun updateUserFromCookies(cookies: String, currentUser: UserEntity)
    fun getCookieValue(url: String, key: String): String?
    fun setCookie(domain: String, cookieId: String, cookieValue: String)
    fun getUserId(url: String): String?
    infix fun getAuthStatus(urlString: String): AuthStatus
    fun setBucketingIdCookie(domain: String, bucketingId: String, onCookieSet: (Boolean) -> Unit)
    fun isLoggedIn(url: String): Boolean
    /** Whether the domain's cookies hold a valid session. */
    fun hasSession(domain: String): Boolean = getSessionCookies(domain).isNotEmpty()
    fun setCookiesFromUser(
        url: String,
        domainName: String,
        cookies: Cookies
    )
}
