package net.wellavik.launcher.utils

/** Tells whether a URL is one the app opens in its own screens (UrlMatcher: the guests paths). */
interface DeepLinkManager {
    fun matches(url: String): Boolean
}
