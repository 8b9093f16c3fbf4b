/*
 * Declares the analytics entry points: tracking a named event with optional serializable
 * parameters, plus loading, reloading and running JavaScript in a tracking web view, and reading
 * its user agent.
 */
package com.bravatec.android.lib.tracking.utils

import java.io.Serializable

interface AnalyticsUtils {

    fun track(event: String, parameters: Map<String, Serializable>? = null)

    fun loadTrackingWebView(
        url: String,
        headers: Map<String, String> = mapOf(),
        userAgent: String? = null,
        onLoaded: (() -> Unit)? = null
    )

    fun reloadTrackingWebView()

    fun trackInWebView(javascript: String, callback: ((String) -> Unit)? = null)

    fun getTrackingWebViewUserAgent(): String
}
