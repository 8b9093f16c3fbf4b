/*
 * Web-view configuration for the "gp-business" app, built on TkwwWebViewType. It supplies the app
 * name and the legacy JavaScript proxy name. It also supplies headers carrying the app version,
 * the Android release and the customer user id.
 */
package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent.Type
import com.bravatec.android.lib.webview.js.listeners.GpBusinessJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.TkwwJavascriptProxyListener

class GpBusinessType(
    appVersionName: String
) : TkwwWebViewType(appVersionName) {

    override val appName: String = "gp-business"

    override val legacyJavascriptProxyName: String = "androidAppVendorsProxy"

    override fun customHeaders(customerUserId: String): Map<String, String> =
        mapOf(
            "x-app-vendors-android" to appVersionName,
            "x-app-vendors-android-version" to Build.VERSION.RELEASE,
            "x-app-vendors-android-customer-user-id" to customerUserId
        )

    override fun getJavascriptProxyListener(
        type: Type?,
        jsListener: (JavascriptProxyEvent) -> Unit
    ): TkwwJavascriptProxyListener {
        // The type argument is never read, so the same listener kind comes back for every type,
        // null included.
        return GpBusinessJavascriptProxyListener(jsListener)
    }
}
