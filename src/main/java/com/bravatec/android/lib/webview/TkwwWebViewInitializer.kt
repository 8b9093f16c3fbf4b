/*
 * Prepares WebView for the whole process when androidx.startup invokes this initializer.
 */
package com.bravatec.android.lib.webview

import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.WebView

import com.bravatec.android.lib.webview.extensions.fixWebViewDataDirLock

import androidx.startup.Initializer

class TkwwWebViewInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        context.fixWebViewDataDirLock()
        // Debugging is on only when the app's flags carry FLAG_DEBUGGABLE, because a debuggable
        // build gives a non-zero AND, which yields true.
        WebView.setWebContentsDebuggingEnabled(0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
    }

    /**
     * The empty list means no other initializer has to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
