/*
 * Reads URL query parameters through android.net.Uri. A parsing exception makes getQueryParameter2
 * return "" and isChangePassword return false.
 */
package net.wellavik.launcher.utils

import android.net.Uri

class UrlQueryReaderImpl : UrlQueryReader {

    override fun getQueryParameter2(url: String?, queryParameter: String): String? {
        return try {
            val uri = Uri.parse(url)
            uri.getQueryParameter(queryParameter)
        } catch (e: Exception) {
            ""
        }
    }

    override fun isChangePassword(url: String?): Boolean {
        return try {
            // True only when changePass is exactly "1". A missing parameter gives null, so the
            // result is false.
            Uri.parse(url).getQueryParameter("changePass") == "1"
        } catch (_: Exception) {
            false
        }
    }
}
