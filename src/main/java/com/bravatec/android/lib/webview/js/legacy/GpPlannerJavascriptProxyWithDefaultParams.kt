package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Each bridge method sends one JavascriptProxyEvent to jsListener and logs it. WebView picks a
 * JavaScript-called overload by argument count, so the shorter overloads supply the missing
 * arguments.
 */
abstract class GpPlannerJavascriptProxyWithDefaultParams : JavascriptProxyLogger {
    abstract val jsListener: (JavascriptProxyEvent) -> Unit
    abstract val tabPosition: Int?

    // Shorter overloads fill in default values for arguments JavaScript callers leave out
    @JavascriptInterface
    fun appForceImportContacts(errorCallbackBase64: String?) =
        appForceImportContacts(errorCallbackBase64, null)

    @JavascriptInterface
    fun appImportContacts() = appImportContacts(null)

    @JavascriptInterface
    fun happyMoment(type: String) = happyMoment(type, null, null)

    @JavascriptInterface
    fun shareContent(textToShare: String, dialogTitle: String?) =
        shareContent(textToShare, dialogTitle, null)

    /**
     * When JavaScript omits lock, the event carries "both" rather than null.
     */
    @JavascriptInterface
    fun showBars(visibility: String?) = showBars(visibility, "both")

    /**
     * Two-argument calls send type "default" and an empty origin, never null.
     */
    @JavascriptInterface
    fun showSnackBar(title: String, url: String?) = showSnackBar(title, url, "default", "")

    @JavascriptInterface
    fun showToast(messageEncoded: String) = showToast(messageEncoded, null)

    @JavascriptInterface
    fun appForceImportContacts(
        errorCallbackBase64: String?,
        targetUrlJSONBase64: String?
    ) {
        jsListener(JavascriptProxyEvent(
            event = "appForceImportContacts",
            eventData = buildJsonObject {
                // A null argument stays JSON null, and only present values are Base64-decoded.
                put("errorCallback", errorCallbackBase64?.decodeBase64)
                put("targetUrlJson", targetUrlJSONBase64?.decodeBase64)
            }
        ).also { logJsEventForMainTab(it) })
    }

    @JavascriptInterface
    fun appImportContacts(page: String?) {
        jsListener(JavascriptProxyEvent(
            event = "appImportContacts",
            eventData = buildJsonObject {
                put("page", page)
            }
        ).also { logJsEventForMainTab(it) })
    }

    @JavascriptInterface
    fun happyMoment(type: String, tracking: String?) = happyMoment(type, tracking, null)

    @JavascriptInterface
    fun shareContent(textToShare: String, dialogTitle: String?, subject: String?) {
        jsListener(JavascriptProxyEvent(
            event = "shareContent",
            eventData = buildJsonObject {
                put("textToShare", textToShare)
                put("dialogTitle", dialogTitle)
                put("subject", subject)
            }
        ).also { logJsEventForMainTab(it) })
    }

    @JavascriptInterface
    fun showBars(visibility: String?, lock: String?) {
        jsListener(JavascriptProxyEvent(
            event = "showBars",
            eventData = buildJsonObject {
                put("visibility", visibility)
                put("lock", lock)
            }
        ).also { logJsEventForMainTab(it) })
    }

    @JavascriptInterface
    fun showSnackBar(title: String, url: String?, type: String) =
        showSnackBar(title, url, type, "")

    @JavascriptInterface
    fun showToast(messageEncoded: String, type: String?) {
        jsListener(JavascriptProxyEvent(
            event = "showToast",
            eventData = buildJsonObject {
                put("type", type)
                // message is non-null, so it is always decoded; type passes through as given,
                // possibly null.
                put("message", messageEncoded.decodeBase64)
            }
        ).also {
            logJsEvent(it)
            // Logged twice: once untagged, then with the main-tab tag if tabPosition is set,
            // otherwise with the modal tag.
            tabPosition?.run { logJsEventForMainTab(it) } ?: logJsEventForModal(it)
        })
    }

    @JavascriptInterface
    fun happyMoment(type: String, tracking: String?, params: String?) {
        jsListener(JavascriptProxyEvent(
            event = "happyMoment",
            eventData = buildJsonObject {
                put("type", type)
                put("tracking", tracking)
                // Only params arrives Base64-encoded; type and tracking are sent verbatim.
                put("params", params?.decodeBase64)
            }
        ).also { logJsEventForMainTab(it) })
    }

    @JavascriptInterface
    fun showSnackBar(title: String, url: String?, type: String, origin: String) {
        jsListener(JavascriptProxyEvent(
            event = "showSnackBar",
            eventData = buildJsonObject {
                put("title", title)
                put("url", url)
                put("type", type)
                put("origin", origin)
            }
        ).also { logJsEventForMainTab(it) })
    }

    /**
     * The tab label comes from tabPosition, e.g. 2 gives "tab2"; a null position yields "tabnull".
     */
    private fun logJsEventForMainTab(jsEvent: JavascriptProxyEvent) =
        logJsEvent(jsEvent, LOG_TAG_SUFFIX_MAIN_TAB, extra = "tab$tabPosition")

    private fun logJsEventForModal(jsEvent: JavascriptProxyEvent) =
        logJsEvent(jsEvent, LOG_TAG_SUFFIX_MODAL)

    private companion object {
        private const val LOG_TAG_SUFFIX_MAIN_TAB = "MainTab"
        private const val LOG_TAG_SUFFIX_MODAL = "Modal"
    }
}
