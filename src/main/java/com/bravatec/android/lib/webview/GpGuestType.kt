/*
 * Web-view configuration for the "gp-guest" app, built on TkwwWebViewType. It supplies the app
 * name and the legacy JavaScript proxy name. It also supplies headers with the app version, the
 * Android release and the customer user id.
 */
package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent.Type
import com.bravatec.android.lib.webview.js.listeners.GpGuestJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.TkwwJavascriptProxyListener

class GpGuestType(
    appVersionName: String
) : TkwwWebViewType(appVersionName) {

    override val appName: String = "gp-guest"

    override val legacyJavascriptProxyName: String = "androidAppWedshootsProxy"

    override fun customHeaders(customerUserId: String): Map<String, String> = mapOf(
        "x-app-wedshoots-android" to appVersionName,
        "x-app-wedshoots-android-version" to Build.VERSION.RELEASE,
        "x-app-wedshoots-android-customer-user-id" to customerUserId
    )

    override fun getJavascriptProxyListener(
        type: Type?,
        jsListener: (JavascriptProxyEvent) -> Unit
    ): TkwwJavascriptProxyListener {
        // The type argument is ignored, so every type, null included, gets a
        // GpGuestJavascriptProxyListener.
        return GpGuestJavascriptProxyListener(jsListener)
    }
}
