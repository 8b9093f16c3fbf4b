/*
 * Sends a HEAD request and returns the resolved Location header as a URL. It returns null when
 * there is no response, the status is 400 or above, the location is empty, or any error occurs.
 */
package net.wellavik.launcher.utils

import com.bravatec.android.lib.http_client.client.HttpClient
import java.net.URL
import java.util.concurrent.CancellationException

class UrlManagerImpl(
    private val httpClient: HttpClient,
    private val webUtils: WebUrlHandler
) : UrlManager {
    override suspend fun getLocation(url: URL): URL? {
        return try {
            val response = httpClient.head(url.toString()) ?: return null

            if (response.responseCode < 400) {
                val location = webUtils.resolveUrl(response.headers["Location"])
                if (!location.isNullOrEmpty())
                    // A malformed location makes URL throw. The catch below turns that into null.
                    URL(location)
                else
                    null
            } else {
                null
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so that coroutine cancellation still propagates.
            if (e is CancellationException) throw e
            null
        }
    }
}
