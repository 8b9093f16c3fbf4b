/*
 * Callbacks for WebView page events: title received, page start and finish, load errors, and a
 * yes-or-no decision on overriding a URL load.
 */
package app.webview2

import android.graphics.Bitmap
import android.webkit.WebView

interface WebViewEventListener {
    fun onReceivedTitle(view: WebView?, title: String?)
    fun onPageStarted(view: WebView?, urlString: String?, favicon: Bitmap?)
    fun onPageFinished(view: WebView?, urlString: String?)
    fun onReceivedError(view: WebView?, failingString: String?)
    fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean
}
