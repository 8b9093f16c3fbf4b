package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Forwards fragment-level page events to jsListener. Unlike the other legacy proxies, these calls log
 * without passing a tag suffix.
 */
interface TkPlannerFragmentJavascriptProxy : JavascriptProxyLogger {

    @JavascriptInterface
    fun onMenuItemsReceived(menuItems: String) {
        jsListener.invoke(
            JavascriptProxyEvent(
                "onMenuItemsReceived",
                buildJsonObject {
                    // menuItems is forwarded raw, unlike the Base64 methodName in
                    // onModalViewOpened.
                    put("menuItems", menuItems)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    @JavascriptInterface
    fun onCloseModal() {
        jsListener.invoke(
            JavascriptProxyEvent(
                "onCloseModal"
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    @JavascriptInterface
    fun onFavoriteClicked() {
        jsListener.invoke(
            JavascriptProxyEvent(
                "onFavoriteClicked"
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    @JavascriptInterface
    fun onModalViewOpened(methodNameBase64: String?) {
        // A null or empty name sends and logs nothing. The check also smart-casts the parameter to
        // non-null, which allows the plain decode below.
        if (methodNameBase64.isNullOrEmpty()) return
        jsListener.invoke(
            JavascriptProxyEvent(
                "onModalViewOpened",
                buildJsonObject {
                    put("methodName", methodNameBase64.decodeBase64)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    val jsListener: (JavascriptProxyEvent) -> Unit
}
