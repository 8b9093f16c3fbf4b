/*
 * Contract for building a user-agent string from a prefix and connection type, and for setting or
 * refreshing it on a WebView.
 */
package app.webview2

import android.content.Context
import android.webkit.WebView

interface UserAgentManager {
    fun refreshUserAgent(webView: WebView, connectionType: String)
    fun setUserAgent(webView: WebView, connectionType: String)
    fun buildUserAgent(context: Context, prefix: String, connectionType: String): String
}
