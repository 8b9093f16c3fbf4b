package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Default methods exposed to page scripts; each turns one JS call into a JavascriptProxyEvent for jsListener.
 * The page calls these method names in this parameter order, and jsListener consumers read the JSON
 * keys, so renaming either side breaks the other.
 */
interface GpPlannerMainTabJavascriptProxy : JavascriptProxyLogger {

    /**
     * Used only in the log message; a null position is logged as "tabnull".
     */
    val tabPosition: Int?
    val jsListener: (JavascriptProxyEvent) -> Unit

    /**
     * Tags every log from this bridge with the "Fragment" suffix and the tab, so events from
     * different tabs can be told apart.
     */
    private fun logJsEvent(jsEvent: JavascriptProxyEvent) {
        logJsEvent(jsEvent,
            suffix = LOG_TAG_SUFFIX,
            extra = "tab$tabPosition"
        )
    }

    /**
     * WebView runs annotated methods on its own bridge thread, not the main thread, so jsListener has
     * to move any UI work to the main thread itself.
     */
    @JavascriptInterface
    fun appJavascript(action: String?, javascriptEncoded: String?, icon: String?) {
        // The event is logged inside also before jsListener runs, so it is logged even if the handler
        // throws.
        jsListener(
            JavascriptProxyEvent(
                event = "appJavascript",
                eventData = buildJsonObject {
                    put("action", action)
                    // Encoded arguments are decoded here so consumers get plain text. A null
                    // argument skips decoding and is stored as JSON null, so the key is still
                    // present.
                    put("javascript", javascriptEncoded?.decodeBase64)
                    put("icon", icon)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun backNavigation(enabled: Boolean) {
        jsListener(
            JavascriptProxyEvent(
                event = "backNavigation",
                eventData = buildJsonObject {
                    put("enabled", enabled)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun navBarActionItem(dataEncoded: String) {
        jsListener(
            JavascriptProxyEvent(
                event = "navBarActionItem",
                eventData = buildJsonObject {
                    // Unlike the other encoded arguments, dataEncoded is non-null. A null from the
                    // page fails Kotlin's parameter check, and no event is sent.
                    put("data", dataEncoded.decodeBase64)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun vendorBooked(vendorId: String, isCheckedVal: Boolean) {
        jsListener(
            JavascriptProxyEvent(
                event = "vendorBooked",
                eventData = buildJsonObject {
                    put("vendorId", vendorId)
                    put("isCheckedVal", isCheckedVal)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun updateChecklist(id: String, checked: Boolean) {
        jsListener(
            JavascriptProxyEvent(
                event = "updateChecklist",
                eventData = buildJsonObject {
                    put("id", id)
                    put("checked", checked)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun createPushNotification(title: String?, message: String?, url: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "createPushNotification",
                eventData = buildJsonObject {
                    put("title", title)
                    put("message", message)
                    put("url", url)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun showPostSignupLayer(name: String) {
        jsListener(
            JavascriptProxyEvent(
                event = "showPostSignupLayer",
                eventData = buildJsonObject {
                    put("name", name)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun createDiscussion(array: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "createDiscussion",
                eventData = buildJsonObject {
                    // The parameter is named array, but consumers read it under the "message" key.
                    put("message", array?.decodeBase64)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun uploader(type: String?, beforeCallbackBase64: String?, errorCallbackBase64: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "uploader",
                eventData = buildJsonObject {
                    put("type", type)
                    // Each callback is decoded on its own, so one can be null while the other is
                    // set.
                    put("beforeCallback", beforeCallbackBase64?.decodeBase64)
                    put("errorCallback", errorCallbackBase64?.decodeBase64)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun appGallery(action: String?, dataEncoded: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "appGallery",
                eventData = buildJsonObject {
                    put("action", action)
                    put("data", dataEncoded?.decodeBase64)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun appStats(action: String?, dataEncoded: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "appStats",
                eventData = buildJsonObject {
                    put("action", action)
                    put("data", dataEncoded?.decodeBase64)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun getJSVariable(variable: String?, value: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "getJSVariable",
                eventData = buildJsonObject {
                    put("variable", variable)
                    put("value", value)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun openConsent(screen: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "openConsent",
                eventData = buildJsonObject {
                    put("screen", screen)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun downloadImage(urlEncoded: String?, type: String) {
        jsListener(
            JavascriptProxyEvent(
                event = "downloadImage",
                eventData = buildJsonObject {
                    put("url", urlEncoded?.decodeBase64)
                    put("type", type)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun shareInstagram(urlEncoded: String?, type: String) {
        jsListener(
            JavascriptProxyEvent(
                event = "shareInstagram",
                eventData = buildJsonObject {
                    put("url", urlEncoded?.decodeBase64)
                    put("type", type)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun showObneVio(title: String?, url: String?, type: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "showObneVio",
                eventData = buildJsonObject {
                    put("title", title)
                    put("url", url)
                    put("type", type)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun pageClosed() = jsListener(
        JavascriptProxyEvent("pageClosed").also { logJsEvent(it) }
    )

    @JavascriptInterface
    fun visitedNordeBex(nordeBexId: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "visitedNordeBex",
                eventData = buildJsonObject {
                    put("nordeBexId", nordeBexId)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun appShare(action: String?, dataEncoded: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "appShare",
                eventData = buildJsonObject {
                    put("action", action)
                    put("data", dataEncoded?.decodeBase64)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun geolocate() = jsListener(
        JavascriptProxyEvent("geolocate").also { logJsEvent(it) }
    )

    @JavascriptInterface
    fun appLinking(action: String?, urlEncoded: String?, icon: String?) {
        jsListener(
            JavascriptProxyEvent(
                event = "appLinking",
                eventData = buildJsonObject {
                    put("action", action)
                    put("url", urlEncoded?.decodeBase64)
                    put("icon", icon)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun appWebViewGoToTop() = jsListener(
        JavascriptProxyEvent("appWebViewGoToTop").also { logJsEvent(it) }
    )

    @JavascriptInterface
    fun appOpenApplicationDetailsSettings() = jsListener(
        JavascriptProxyEvent("appOpenApplicationDetailsSettings").also { logJsEvent(it) }
    )

    @JavascriptInterface
    fun appShowElnoRia(flag: Int, isPusher: Boolean) {
        jsListener(
            JavascriptProxyEvent(
                event = "appShowElnoRia",
                eventData = buildJsonObject {
                    // flag is stored as a JSON number, not a string.
                    put("flag", flag)
                    put("isPusher", isPusher)
                }
            ).also { logJsEvent(it) }
        )
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Fragment"
    }
}
