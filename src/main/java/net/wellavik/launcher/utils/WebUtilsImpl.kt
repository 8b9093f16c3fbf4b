/*
 * Turns relative paths into absolute URLs against a configured web base and decides how each link
 * is opened. URLs whose path matches a pattern from string resources go straight to an external
 * view, with the mobile host swapped for the web host. Other URLs are first probed with an HTTP
 * HEAD request, and its Location header picks the final target. resolveUrl is the first step for
 * every other URL method here. Logout requests are posted as one-shot events to shared view state,
 * and web views get a user agent chosen from the current connection type.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpClient
import app.domain.DomainConfig
import app.ui.feedback.OneShotEvent
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.messages.viewmodel.MessagesViewState
import resources.StringResources
import app.webview3.WebViewScreen
import app.webview2.UserAgentManager
import timber.log.Timber

class WebUtilsImpl(
    private var httpClient: HttpClient,
    private val endpointsConfig: DomainConfig,
    private val sharedEvents: MessagesViewState,
    private val commonWebUtils: UserAgentManager,
    private val networkManager: NetworkManager,
) : WebUrlHandler {

    /**
     * Null or empty input is returned unchanged.
     */
    override fun resolveUrl(urlString: String?): String? {
        if (urlString.isNullOrEmpty()) {
            return urlString
        }

        return when {
            // Any string containing "://" counts as absolute and passes through. Anything else is
            // appended without an added slash, so "help" becomes webBaseUrl + "help".
            urlString.contains("://") -> {
                urlString
            }

            else -> {
                endpointsConfig.webBaseUrl + urlString
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override suspend fun resolveUrlAsync(context: Context, urlString: String?): String? {
        // Every failure, such as a malformed URL thrown by toUrl or a failed HEAD call, is caught
        // and becomes an empty string, the same result as a null input or an ignored path.
        return try {
            if (urlString == null) {
                return ""
            }
            val validUrl = resolveUrl(urlString = urlString)

            if (matchesIgnoredPattern(context, toUrl(validUrl))) {
                ""
            } else {
                val responseHeaders = httpClient.head(validUrl ?: "")
                // The result comes only from the Location header. A response without that header
                // yields null rather than the input URL.
                resolveUrl(responseHeaders?.headers?.get("Location"))
            }
        } catch (exception: Throwable) {
            Timber.tag(tag = "LogUsersAndroid").e("Exception resolving URL")
            ""
        }
    }

    /**
     * java.net.URL throws MalformedURLException for null or for a string without a known protocol,
     * so callers need an absolute URL.
     */
    @Throws(MalformedURLException::class)
    override fun toUrl(url: String?): URL = URL(url)

    override fun handleLogout(logout: Boolean, calledAtAppStart: Boolean) {
        // Both flags travel in one event so an observer consumes them together and only once.
        sharedEvents.loadedPair.postValue(OneShotEvent(Pair(logout, calledAtAppStart)))
    }

    override fun openUrl(
        activity: Activity,
        urlString: String,
        onHandleHeadUrl: (String) -> Unit,
        startActionView: (Uri) -> Unit,
    ) {
        val urlToOpen = resolveUrl(urlString)
        // This runs on the calling thread before any branch, so a malformed URL throws out of
        // openUrl instead of reaching the fallback in the catch below.
        val url = toUrl(urlToOpen)
        when {
            !matchesIgnoredPattern(activity, url) -> {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // A null HEAD response ends the coroutine without invoking either
                        // callback.
                        val headerResponse = httpClient
                            .head(urlToOpen ?: "") ?: return@launch
                        // A response that is neither successful nor a redirect matches no branch
                        // and invokes neither callback.
                        when {
                            headerResponse.isSuccessful -> withContext(Dispatchers.Main) {
                                // A successful response with code 400 or above is opened
                                // externally instead of being followed.
                                if (headerResponse.responseCode < 400) {
                                    handleHeadURL(
                                        onResolve = onHandleHeadUrl,
                                        headerLocation = headerResponse.headers["Location"],
                                        validUrl = urlToOpen,
                                    )
                                } else {
                                    resolveUrl(urlString)?.let { url ->
                                        startActionView(
                                            Uri.parse(
                                                url.replace(
                                                    endpointsConfig.mobileHost,
                                                    endpointsConfig.webHost,
                                                ),
                                            ),
                                        )
                                    }
                                }
                            }

                            headerResponse.isRedirect -> withContext(Dispatchers.Main) {
                                handleHeadURL(
                                    onResolve = onHandleHeadUrl,
                                    headerLocation = headerResponse.headers["Location"],
                                    validUrl = urlToOpen,
                                )
                            }
                        }
                    } catch (exception: Throwable) {
                        // Any exception from the request or the callbacks falls back to opening
                        // the resolved URL externally with the web host.
                        withContext(Dispatchers.Main) {
                            if (urlToOpen != null) {
                                startActionView(
                                    Uri.parse(
                                        urlToOpen.replace(
                                            endpointsConfig.mobileHost,
                                            endpointsConfig.webHost,
                                        ),
                                    ),
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // Ignored paths skip the network and open externally right away.
                if (urlToOpen != null) {
                    val uri = Uri.parse(
                        urlToOpen.replace(
                            endpointsConfig.mobileHost,
                            endpointsConfig.webHost,
                        ),
                    )
                    startActionView.invoke(uri)
                }
            }
        }
    }

    override fun handleItems(items: List<WebViewScreen>) {
        items.forEach {
            // Screens whose getWebView returns null are skipped.
            it.getWebView()?.let { webView ->
                commonWebUtils.setUserAgent(
                    webView,
                    networkManager.connectionType,
                )
            }
        }
    }

    fun matchesIgnoredPattern(context: Context, url: URL): Boolean {
        // The pattern is compiled on every call. matches() requires the whole URL path to match,
        // and the host and query are not checked.
        return Pattern.compile(context.getString(StringResources.ignoredUrlPattern)).matcher(url.path)
            .matches()
    }

    // Falls back to the already resolved URL when the Location header resolves to nothing.
    private fun handleHeadURL(
        onResolve: (String) -> Unit,
        headerLocation: String?,
        validUrl: String?,
    ) {
        // For example, a Location of "/next" becomes webBaseUrl + "/next". A missing header falls
        // back to validUrl, and if both are null the callback gets an empty string.
        onResolve(
            resolveUrl(
                urlString = headerLocation,
            ).takeUnless { it.isNullOrEmpty() } ?: validUrl
                ?: "",
        )
    }
}
