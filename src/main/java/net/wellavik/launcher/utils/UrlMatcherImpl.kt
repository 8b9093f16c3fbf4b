/*
 * Detects auth-solicitation URLs by substring and compares two of them by their authsolic query
 * parameter, read through UrlQueryReader.
 */
package net.wellavik.launcher.utils

import android.text.TextUtils

class UrlMatcherImpl(private val urlUtils: UrlQueryReader) : UrlMatcher2 {
    override fun isAuthRequest(url: String?): Boolean {
        // Both substrings may appear anywhere in the URL, not only in the path or query.
        return url?.contains("authsolic") == true && url.contains("ureq.php")
    }

    override fun isSameAuthSolicitation(url1: String?, url2: String?): Boolean {
        if (!isAuthSolicitationUrl(url1)) return false
        if (!isAuthSolicitationUrl(url2)) return false

        val authSolic1 = getAuthSolicParam(url1)
        val authSolic2 = getAuthSolicParam(url2)

        // For example, two URLs that both carry authsolic=abc match. A missing or empty parameter
        // gives false, even when both values are empty.
        return !TextUtils.isEmpty(authSolic1) && TextUtils.equals(authSolic1, authSolic2)
    }

    override fun isAuthSolicitationUrl(url: String?): Boolean {
        return url?.contains("authsolic") == true
    }

    private fun getAuthSolicParam(url: String?): String? {
        return urlUtils.getQueryParameter2(url, "authsolic")
    }
}
