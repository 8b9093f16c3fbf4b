/*
 * Contract for recognising auth-solicitation URLs and matching two of them.
 */
package net.wellavik.launcher.utils

interface UrlMatcher2 {
    fun isAuthRequest(url: String?): Boolean
    fun isSameAuthSolicitation(url1: String?, url2: String?): Boolean
    fun isAuthSolicitationUrl(url: String?): Boolean
}
