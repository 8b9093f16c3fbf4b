/*
 * Implements AnalyticsUtils by sending each event to every configured TrackingLibrary in list
 * order and passing web-view work to an optional TrackingWebView. When debugEventTrack is set,
 * native events are also recorded in the AnalyticsLogger and shown as a toast. JavaScript tracking
 * calls are posted to the main looper, so callers may use any thread. Every web-view method does
 * nothing when no web view was supplied.
 */
package com.bravatec.android.lib.tracking.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bravatec.android.lib.tracking.extensions.showEventToast
import com.bravatec.android.lib.tracking.log.AnalyticsEvent
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.views.TrackingWebView
import java.io.Serializable

internal class AnalyticsUtilsImpl(
    private val context: Context,
    private val trackingLibraryList: List<TrackingLibrary>,
    private val trackingWebView: TrackingWebView?,
    private val debugEventTrack: Boolean,
    private val analyticsLogger: AnalyticsLogger
) : AnalyticsUtils {

    /**
     * Created on first use and bound to the main thread's looper, which is where web-view calls
     * are run.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    override fun loadTrackingWebView(
        url: String,
        headers: Map<String, String>,
        userAgent: String?,
        onLoaded: (() -> Unit)?
    ) {
        trackingWebView?.load(url, headers, userAgent, onLoaded)
    }

    override fun reloadTrackingWebView() {
        trackingWebView?.reload()
    }

    override fun track(event: String, parameters: Map<String, Serializable>?) {
        trackingLibraryList.forEach { lib ->
            lib.track(event, parameters)
        }

        // Debug only, and done after all libraries have been called: only the event name is logged
        // and toasted, not its parameters.
        if (debugEventTrack) {
            analyticsLogger.add(AnalyticsEvent.Native(event))
            context.showEventToast(event)
        }
    }

    /**
     * Gives an empty string when there is no web view or its settings are null.
     */
    override fun getTrackingWebViewUserAgent(): String = trackingWebView?.settings?.userAgentString ?: ""

    override fun trackInWebView(javascript: String, callback: ((String) -> Unit)?) {
        // Posted rather than run directly, so the web view is touched only on the main thread,
        // even when the call comes from a background thread. The JavaScript therefore runs after
        // this method returns.
        mainHandler.post {
            trackingWebView?.track(javascript, callback)
        }
    }
}
