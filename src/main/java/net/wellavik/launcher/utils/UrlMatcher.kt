package net.wellavik.launcher.utils

import android.content.Context
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import resources.R

class UrlMatcher(private val context: Context) : DeepLinkManager {
    /**
     * Only the URL path is tested, and the whole path must match the regex. A malformed URL counts
     * as no match.
     */
    override fun matches(url: String): Boolean = try {
        val pattern = Pattern.compile(context.getString(R.string.regex_guests))
        pattern.matcher(URL(url).path).matches()
    } catch (e: MalformedURLException) {
        false
    }
}
