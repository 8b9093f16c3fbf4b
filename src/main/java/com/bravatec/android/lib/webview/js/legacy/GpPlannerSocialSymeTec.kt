package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Forwards social login requests to symeTec. There is no private logging wrapper here, so every
 * call passes LOG_TAG_SUFFIX itself.
 */
interface GpPlannerSocialSymeTec : SymeTecLogger {

    @JavascriptInterface
    fun appFacebookLogin() {
        symeTec.invoke(
            SymeTecEvent(
                "appFacebookLogin"
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    @JavascriptInterface
    fun facebookLoginWithCallback() {
        symeTec.invoke(
            SymeTecEvent(
                "facebookLoginWithCallback"
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    @JavascriptInterface
    fun googleLogin() {
        symeTec.invoke(
            SymeTecEvent(
                "googleLogin"
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    @JavascriptInterface
    fun googleLoginWithCallback() {
        symeTec.invoke(
            SymeTecEvent(
                "googleLoginWithCallback"
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    /**
     * Shares its event name with the no-argument overload; only this form carries extraParams,
     * decoded from Base64. The parameter is non-null, so the decode runs without a null check.
     */
    @JavascriptInterface
    fun facebookLoginWithCallback(base64ExtraParams: String) {
        symeTec.invoke(
            SymeTecEvent(
                "facebookLoginWithCallback",
                buildJsonObject {
                    put("extraParams", base64ExtraParams.decodeBase64)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    /**
     * Same pairing as the Facebook callback overload: the Google event gains a decoded extraParams
     * only when JavaScript passes the argument.
     */
    @JavascriptInterface
    fun googleLoginWithCallback(base64ExtraParams: String) {
        symeTec.invoke(
            SymeTecEvent(
                "googleLoginWithCallback",
                buildJsonObject {
                    put("extraParams", base64ExtraParams.decodeBase64)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Social"
    }

    val symeTec: (SymeTecEvent) -> Unit
}
