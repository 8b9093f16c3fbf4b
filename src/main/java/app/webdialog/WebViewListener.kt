/*
 * Defines the callbacks the web dialog forwards from its WebView client and Chrome client. Every
 * method has a default body, so an implementer overrides only the events it needs. The defaults
 * either do nothing or return a neutral result.
 */
package app.webdialog

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebViewListener {

    fun onReceivedTitle(view: WebView, title: String?) { }

    fun onPageStarted(view: WebView, urlString: String?, favicon: Bitmap?) { }

    fun onPageFinished(view: WebView, urlString: String?) { }

    /**
     * Both parameters are non-null because the dialog drops prompts where either one is null
     * before calling this method.
     */
    fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback,
    ) { }

    /**
     * The default of false is what the dialog also returns when no listener is attached.
     */
    fun shouldOverrideUrl(view: WebView, urlString: String?): Boolean { return false }

    fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) { }

    fun onReceivedError(view: WebView, url: String?, errorCode: Int?, description: String?) { }

    fun onProgressChanged(view: WebView, newProgress: Int) { }

    /**
     * Returning null here makes the dialog fall back to its onRequestUrlNull handler instead of
     * using a response from the listener.
     */
    fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? {
        return null
    }

    fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?) { }
}
