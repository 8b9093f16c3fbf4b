package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener

/**
 * Sealed, so every variant is declared alongside this class. Each variant carries the
 * appVersionName it is given.
 */
sealed class TkwwWebViewType(val appVersionName: String) {
    open val legacySymeTecName = ""
    /**
     * Subclasses may override this proxy name.
     */
    open val symeTecName = "appProxy"
    open val sendCustomHeaders = true

    abstract val appName: String

    abstract fun customHeaders(customerUserId: String): Map<String, String>
    /**
     * A null result means this type supplies no JS proxy listener.
     */
    internal abstract fun getSymeTecListener(type: SymeTecEvent.Type? = null, symeTec: (SymeTecEvent) -> Unit): TkwwSymeTecListener?
}
