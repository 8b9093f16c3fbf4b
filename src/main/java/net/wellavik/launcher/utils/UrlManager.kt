/*
 * Contract for resolving where a URL redirects to, as a suspend call.
 */
package net.wellavik.launcher.utils

import java.net.URL

interface UrlManager {
    suspend fun getLocation(url: URL): URL?
}
