package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Forwards fragment-level page events to symeTec. Unlike the other legacy proxies, these calls log
 * without passing a tag suffix.
 */
interface TkPlannerFragmentSymeTec : SymeTecLogger {

    @JavascriptInterface
    fun onMenuItemsReceived(menuItems: String) {
        symeTec.invoke(
            SymeTecEvent(
                "onMenuItemsReceived",
                buildJsonObject {
                    // menuItems is forwarded raw, unlike the Base64 methodName in
                    // onModalViewOpened.
                    put("menuItems", menuItems)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
            }
        )
    }

    @JavascriptInterface
    fun onCloseModal() {
        symeTec.invoke(
            SymeTecEvent(
                "onCloseModal"
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
            }
        )
    }

    @JavascriptInterface
    fun onFavoriteClicked() {
        symeTec.invoke(
            SymeTecEvent(
                "onFavoriteClicked"
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
            }
        )
    }

    @JavascriptInterface
    fun onModalViewOpened(methodNameBase64: String?) {
        // A null or empty name sends and logs nothing. The check also smart-casts the parameter to
        // non-null, which allows the plain decode below.
        if (methodNameBase64.isNullOrEmpty()) return
        symeTec.invoke(
            SymeTecEvent(
                "onModalViewOpened",
                buildJsonObject {
                    put("methodName", methodNameBase64.decodeBase64)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
            }
        )
    }

    val symeTec: (SymeTecEvent) -> Unit
}
