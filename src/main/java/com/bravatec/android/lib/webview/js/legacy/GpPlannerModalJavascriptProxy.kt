package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Same bridge pattern for the modal page, limited to these three calls. Its logs carry the "Modal"
 * suffix and no tab position.
 */
interface GpPlannerModalJavascriptProxy : JavascriptProxyLogger {
    val jsListener: (JavascriptProxyEvent) -> Unit

    @JavascriptInterface
    fun appStats(action: String?, dataEncoded: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "appStats",
                eventData = buildJsonObject {
                    put("action", action)
                    // A null argument stays JSON null; otherwise the value is decoded with
                    // decodeBase64.
                    put("data", dataEncoded?.decodeBase64)
                }
            ).also {
                // Logged before dispatch, so the event is recorded even if jsListener throws.
                logJsEvent(
                    it,
                    suffix = LOG_TAG_SUFFIX
                )
            }
        )
    }

    @JavascriptInterface
    fun appHidePusher() = jsListener(
        JavascriptProxyEvent("appHidePusher").also {
            logJsEvent(
                it,
                suffix = LOG_TAG_SUFFIX,
            )
        }
    )

    @JavascriptInterface
    fun pageClosed() = jsListener(
        JavascriptProxyEvent("pageClosed").also {
            logJsEvent(
                it,
                suffix = LOG_TAG_SUFFIX,
            )
        }
    )

    companion object {
        private const val LOG_TAG_SUFFIX = "Modal"
    }
}
