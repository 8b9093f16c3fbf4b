package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.events.SymeTecEvent.Type
import com.bravatec.android.lib.webview.js.listeners.GpBusinessSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener

class GpBusinessType(
    appVersionName: String
) : TkwwWebViewType(appVersionName) {

    override val appName: String = "gp-business"

    override val legacySymeTecName: String = "androidAppVendorsProxy"

    /**
     * Sends the app version, the Android release and the given user id under the vendors header
     * prefix.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> =
        mapOf(
            "x-app-vendors-android" to appVersionName,
            "x-app-vendors-android-version" to Build.VERSION.RELEASE,
            "x-app-vendors-android-customer-user-id" to customerUserId
        )

    override fun getSymeTecListener(
        type: Type?,
        symeTec: (SymeTecEvent) -> Unit
    ): TkwwSymeTecListener {
        // Ignores type, so every type, including null, gets the same listener.
        return GpBusinessSymeTecListener(symeTec)
    }
}
