package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.events.SymeTecEvent.Type
import com.bravatec.android.lib.webview.js.listeners.TheBumpSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener

class TheBumpType(appVersionName: String) :
    TkwwWebViewType(appVersionName) {

    override val appName: String = "the-bump"

    /**
     * Empty, unlike the other types, which name a proxy.
     */
    override val legacySymeTecName: String = ""

    /**
     * No headers are sent, and the user id is ignored.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> = emptyMap()

    override fun getSymeTecListener(
        type: Type?,
        symeTec: (SymeTecEvent) -> Unit
    ): TkwwSymeTecListener = TheBumpSymeTecListener(symeTec)
}
