/*
 * Teardown and URL-loading helpers for the custom WebView. All loads funnel into
 * loadUrlWithCustomHeaders. It may apply the caller's user agent, then reports the resulting user
 * agent, then loads with the given headers.
 */
package com.bravatec.android.lib.webview.extensions

import android.webkit.WebView
import com.bravatec.android.lib.webview.TkwwWebView

fun TkwwWebView.destroyWebView() {
    // Failures are swallowed. Once a step throws, the steps after it are skipped.
    runCatching {
        clearHistory()
        clearCache(false)
        loadUrl("about:blank")
        onPause()
        removeAllViews()
        destroyDrawingCache()
        destroy()
    }
}

fun TkwwWebView.loadUrl(
    url: String?,
    setUserAgent: (WebView) -> Unit,
    onUpdateUserAgent: (String) -> Unit,
) {
    loadUrlWithCustomHeaders(
        url = url,
        setUserAgent = setUserAgent,
        onUpdateUserAgent = onUpdateUserAgent,
    )
}

fun TkwwWebView.loadUrlWithCustomHeaders(
    url: String?,
    withConnectionType: Boolean = true,
    headers: Map<String, String> = mutableMapOf(),
    setUserAgent: (WebView) -> Unit,
    onUpdateUserAgent: (String) -> Unit,
) {
    // A null or empty URL does nothing: no user-agent callbacks and no load.
    if (!url.isNullOrEmpty()) {
        if (withConnectionType) {
            setUserAgent(this)
        }
        onUpdateUserAgent(settings.userAgentString)
        loadUrl(url, headers.toMutableMap())
    }
}

fun TkwwWebView.loadUrlWithReferer(
    url: String?,
    referer: String?,
    setUserAgent: (WebView) -> Unit,
    onUpdateUserAgent: (String) -> Unit,
) {
    loadUrlWithCustomHeaders(
        url = url,
        withConnectionType = true,
        headers = buildMap {
            // Only a non-empty referer adds a "referer" header. Otherwise the map stays empty and
            // the load sends no extra headers.
            referer
                ?.takeIf(String::isNotEmpty)
                ?.let { refererValue ->
                    put(
                        key = "referer",
                        value = refererValue,
                    )
                }
        },
        setUserAgent = setUserAgent,
        onUpdateUserAgent = onUpdateUserAgent,
    )
}
