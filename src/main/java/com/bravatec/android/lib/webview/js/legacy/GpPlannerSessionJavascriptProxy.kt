package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Forwards the page's session callbacks to jsListener and logs each event with the "Session" suffix
 * before handing it on.
 */
interface GpPlannerSessionJavascriptProxy : JavascriptProxyLogger {

    @JavascriptInterface
    fun isLogged(message: String?) {
        jsListener.invoke(
            JavascriptProxyEvent(
                "isLogged",
                buildJsonObject {
                    put("message", message)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    @JavascriptInterface
    fun onGUIDReceived(value: String?) {
        jsListener.invoke(
            JavascriptProxyEvent(
                "onGUIDReceived",
                buildJsonObject {
                    put("value", value)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    @JavascriptInterface
    fun onVerificaComSessionResult(value: String?) {
        jsListener.invoke(
            JavascriptProxyEvent(
                "onVerificaComSessionResult",
                buildJsonObject {
                    put("value", value)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    @JavascriptInterface
    fun openLogin(data: String?) {
        jsListener.invoke(
            JavascriptProxyEvent(
                "openLogin",
                buildJsonObject {
                    // data arrives Base64-encoded and is decoded before forwarding; a null stays
                    // null and is sent as JsonNull. The other session callbacks forward their
                    // strings undecoded.
                    put("data", data?.decodeBase64)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    @JavascriptInterface
    fun openSignUp(data: String?) {
        jsListener.invoke(
            JavascriptProxyEvent(
                "openSignUp",
                buildJsonObject {
                    put("data", data?.decodeBase64)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Session"
    }

    val jsListener: (JavascriptProxyEvent) -> Unit

    /**
     * Passing the suffix picks the inherited two-argument logJsEvent, so this private overload
     * never calls itself.
     */
    private fun logJsEvent(jsEvent: JavascriptProxyEvent) {
        this.logJsEvent(
            jsEvent,
            LOG_TAG_SUFFIX,
        )
    }
}
