package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Default methods exposed to page scripts; each turns one JS call into a SymeTecEvent for symeTec.
 * The page calls these method names in this parameter order, and symeTec consumers read the JSON
 * keys, so renaming either side breaks the other.
 */
interface GpPlannerMainTabSymeTec : SymeTecLogger {

    /**
     * Used only in the log message; a null position is logged as "tabnull".
     */
    val tabPosition: Int?
    val symeTec: (SymeTecEvent) -> Unit

    /**
     * Tags every log from this bridge with the "Fragment" suffix and the tab, so events from
     * different tabs can be told apart.
     */
    private fun logJsEvent(jsEvent: SymeTecEvent) {
        logJsEvent(jsEvent,
            suffix = LOG_TAG_SUFFIX,
            extra = "tab$tabPosition"
        )
    }

    /**
     * WebView runs annotated methods on its own bridge thread, not the main thread, so symeTec has
     * to move any UI work to the main thread itself.
     */
    @JavascriptInterface
    fun appJavascript(action: String?, javascriptEncoded: String?, icon: String?) {
        // The event is logged inside also before symeTec runs, so it is logged even if the handler
        // throws.
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
                event = "backNavigation",
                eventData = buildJsonObject {
                    put("enabled", enabled)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun navBarActionItem(dataEncoded: String) {
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
                event = "showPostSignupLayer",
                eventData = buildJsonObject {
                    put("name", name)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun createDiscussion(array: String?) {
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
                event = "openConsent",
                eventData = buildJsonObject {
                    put("screen", screen)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun downloadImage(urlEncoded: String?, type: String) {
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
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
        symeTec(
            SymeTecEvent(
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
    fun pageClosed() = symeTec(
        SymeTecEvent("pageClosed").also { logJsEvent(it) }
    )

    @JavascriptInterface
    fun visitedNordeBex(nordeBexId: String?) {
        symeTec(
            SymeTecEvent(
                event = "visitedNordeBex",
                eventData = buildJsonObject {
                    put("nordeBexId", nordeBexId)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun appShare(action: String?, dataEncoded: String?) {
        symeTec(
            SymeTecEvent(
                event = "appShare",
                eventData = buildJsonObject {
                    put("action", action)
                    put("data", dataEncoded?.decodeBase64)
                }
            ).also { logJsEvent(it) }
        )
    }

    @JavascriptInterface
    fun geolocate() = symeTec(
        SymeTecEvent("geolocate").also { logJsEvent(it) }
    )

    @JavascriptInterface
    fun appLinking(action: String?, urlEncoded: String?, icon: String?) {
        symeTec(
            SymeTecEvent(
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
    fun appWebViewGoToTop() = symeTec(
        SymeTecEvent("appWebViewGoToTop").also { logJsEvent(it) }
    )

    @JavascriptInterface
    fun appOpenApplicationDetailsSettings() = symeTec(
        SymeTecEvent("appOpenApplicationDetailsSettings").also { logJsEvent(it) }
    )

    @JavascriptInterface
    fun appShowElnoRia(flag: Int, isPusher: Boolean) {
        symeTec(
            SymeTecEvent(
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
