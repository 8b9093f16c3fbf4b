/*
 * Tears down a WebView, and reads its user agent string before tearing it down.
 */
package com.bravatec.android.lib.android.extensions

import android.webkit.WebView

fun WebView.destroyWebView() {
    try {
        clearHistory()
        clearCache(false)
        // Loading a blank page replaces the current content before pausing and destroying.
        loadUrl("about:blank")
        onPause()
        removeAllViews()
        destroyDrawingCache()
        destroy()
    } catch (e: Throwable) {
        // Ignore
    }
}

// Reading the user agent destroys the WebView afterwards.
val WebView.userAgent: String?
    get() {
        return try {
            val userAgentString = settings.userAgentString
            destroyWebView()
            userAgentString
        } catch (e: Throwable) {
            // Only the settings read can reach here, since destroyWebView catches its own errors;
            // the result is then null.
            e.printStackTrace()
            null
        }
    }
