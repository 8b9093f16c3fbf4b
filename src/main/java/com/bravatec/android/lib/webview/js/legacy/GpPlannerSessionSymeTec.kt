package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Forwards the page's session callbacks to symeTec and logs each event with the "Session" suffix
 * before handing it on.
 */
interface GpPlannerSessionSymeTec : SymeTecLogger {

    @JavascriptInterface
    fun isLogged(message: String?) {
        symeTec.invoke(
            SymeTecEvent(
                "isLogged",
                buildJsonObject {
                    put("message", message)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
            }
        )
    }

    @JavascriptInterface
    fun onGUIDReceived(value: String?) {
        symeTec.invoke(
            SymeTecEvent(
                "onGUIDReceived",
                buildJsonObject {
                    put("value", value)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
            }
        )
    }

    @JavascriptInterface
    fun onVerificaComSessionResult(value: String?) {
        symeTec.invoke(
            SymeTecEvent(
                "onVerificaComSessionResult",
                buildJsonObject {
                    put("value", value)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
            }
        )
    }

    @JavascriptInterface
    fun openLogin(data: String?) {
        symeTec.invoke(
            SymeTecEvent(
                "openLogin",
                buildJsonObject {
                    // data arrives Base64-encoded and is decoded before forwarding; a null stays
                    // null and is sent as JsonNull. The other session callbacks forward their
                    // strings undecoded.
                    put("data", data?.decodeBase64)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
            }
        )
    }

    @JavascriptInterface
    fun openSignUp(data: String?) {
        symeTec.invoke(
            SymeTecEvent(
                "openSignUp",
                buildJsonObject {
                    put("data", data?.decodeBase64)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
            }
        )
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Session"
    }

    val symeTec: (SymeTecEvent) -> Unit

    /**
     * Passing the suffix picks the inherited two-argument logJsEvent, so this private overload
     * never calls itself.
     */
    private fun logJsEvent(jsEvent: SymeTecEvent) {
        this.logJsEvent(
            jsEvent,
            LOG_TAG_SUFFIX,
        )
    }
}
