package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Same bridge pattern for the modal page, limited to these three calls. Its logs carry the "Modal"
 * suffix and no tab position.
 */
interface GpPlannerModalSymeTec : SymeTecLogger {
    val symeTec: (SymeTecEvent) -> Unit

    @JavascriptInterface
    fun appStats(action: String?, dataEncoded: String?) {
        symeTec(
            SymeTecEvent(
                event = "appStats",
                eventData = buildJsonObject {
                    put("action", action)
                    // A null argument stays JSON null; otherwise the value is decoded with
                    // decodeBase64.
                    put("data", dataEncoded?.decodeBase64)
                }
            ).also {
                // Logged before dispatch, so the event is recorded even if symeTec throws.
                logJsEvent(
                    it,
                    suffix = LOG_TAG_SUFFIX
                )
            }
        )
    }

    @JavascriptInterface
    fun appHidePusher() = symeTec(
        SymeTecEvent("appHidePusher").also {
            logJsEvent(
                it,
                suffix = LOG_TAG_SUFFIX,
            )
        }
    )

    @JavascriptInterface
    fun pageClosed() = symeTec(
        SymeTecEvent("pageClosed").also {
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
