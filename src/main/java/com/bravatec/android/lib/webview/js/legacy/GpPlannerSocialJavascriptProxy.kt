package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Forwards social login requests to jsListener. There is no private logging wrapper here, so every
 * call passes LOG_TAG_SUFFIX itself.
 */
interface GpPlannerSocialJavascriptProxy : JavascriptProxyLogger {

    @JavascriptInterface
    fun appFacebookLogin() {
        jsListener.invoke(
            JavascriptProxyEvent(
                "appFacebookLogin"
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    @JavascriptInterface
    fun facebookLoginWithCallback() {
        jsListener.invoke(
            JavascriptProxyEvent(
                "facebookLoginWithCallback"
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    @JavascriptInterface
    fun googleLogin() {
        jsListener.invoke(
            JavascriptProxyEvent(
                "googleLogin"
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    @JavascriptInterface
    fun googleLoginWithCallback() {
        jsListener.invoke(
            JavascriptProxyEvent(
                "googleLoginWithCallback"
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    /**
     * Shares its event name with the no-argument overload; only this form carries extraParams,
     * decoded from Base64. The parameter is non-null, so the decode runs without a null check.
     */
    @JavascriptInterface
    fun facebookLoginWithCallback(base64ExtraParams: String) {
        jsListener.invoke(
            JavascriptProxyEvent(
                "facebookLoginWithCallback",
                buildJsonObject {
                    put("extraParams", base64ExtraParams.decodeBase64)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    /**
     * Same pairing as the Facebook callback overload: the Google event gains a decoded extraParams
     * only when JavaScript passes the argument.
     */
    @JavascriptInterface
    fun googleLoginWithCallback(base64ExtraParams: String) {
        jsListener.invoke(
            JavascriptProxyEvent(
                "googleLoginWithCallback",
                buildJsonObject {
                    put("extraParams", base64ExtraParams.decodeBase64)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Social"
    }

    val jsListener: (JavascriptProxyEvent) -> Unit
}
