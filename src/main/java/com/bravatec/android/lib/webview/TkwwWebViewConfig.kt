/*
 * Bundles what a web view screen is set up with: a root URL, a type, and three option groups. Each
 * group is a plain holder of constructor values with defaults. The two client holders keep
 * nullable function values, so a null entry means no handler was given for that event. None of
 * these classes has logic of its own; any behaviour comes from the code that reads them.
 */
package com.bravatec.android.lib.webview

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings


/**
 * Settings and both client holders default to fresh instances, so only rootUrl and type must be
 * passed.
 */
class TkwwWebViewConfig(
    val rootUrl: String,
    val type: TkwwWebViewType,
    val settings: Settings = Settings(),
    val webViewClient: WebViewClient = WebViewClient(),
    val webChromeClient: WebChromeClient = WebChromeClient()
) {
    /**
     * By default geolocation, JavaScript, DOM storage and all three remove flags are on.
     * mixedContentMode and cacheMode are plain Ints seeded from WebSettings constants, so the
     * compiler accepts any Int here.
     */
    class Settings(
        val isGeolocationEnabled: Boolean = true,
        val isJavaScriptEnabled: Boolean = true,
        val mixedContentMode: Int = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
        val isDomStorageEnabled: Boolean = true,
        val isStandardUserAgent: Boolean = false,
        val userAgent: String? = null,
        val onUserAgentChanged: ((String) -> Unit)? = null,
        val builtInZoomControls: Boolean = false,
        val displayZoomControls: Boolean = false,
        val useWideViewPort: Boolean = false,
        val loadWithOverviewMode: Boolean = false,
        val layoutAlgorithm: WebSettings.LayoutAlgorithm? = null,
        val cacheMode: Int = WebSettings.LOAD_DEFAULT,
        val supportMultipleWindows: Boolean = false,
        val mediaPlaybackRequiresUserGesture: Boolean = true,
        val javaScriptCanOpenWindowsAutomatically: Boolean = false,
        val removeHeader: Boolean = true,
        val removeFooter: Boolean = true,
        val removeBranchBanner: Boolean = true,
        val customHeaderHtmlKey: String = "data-pagelet-container-id",
        val customFooterHtmlKey: String = "data-pagelet-container-id"
    )

    /**
     * onShouldOverride receives the URL plus two functions and returns a Boolean.
     * shouldInterceptRequest receives the request and a function that yields a response, and
     * returns the response to use.
     */
    class WebViewClient(
        val onPageStarted: ((url: String?, favicon: Bitmap?) -> Unit)? = null,
        val onShouldOverride: Function3<String?, ((String) -> Boolean), (() -> Boolean), Boolean>? = null,
        val onPageFinished: ((url: String?) -> Unit)? = null,
        val onReceivedError: Function3<String?, Int?, String?, Unit>? = null,
        val onReceivedSslError: ((handler: SslErrorHandler?, error: SslError?) -> Unit)? = null,
        val onReceivedHttpError: ((request: WebResourceRequest?, errorResponse: WebResourceResponse?) -> Unit)? = null,
        val shouldInterceptRequest: ((WebResourceRequest?, request: () -> WebResourceResponse?) -> WebResourceResponse?)? = null,
        val doUpdateVisitedHistory: ((String, Boolean) -> Unit)? = null,
        val onPageCommitVisible: (() -> Unit)? = null
    )

    /**
     * In onShowCustomView the third parameter's type is this nested WebChromeClient holder, not
     * android.webkit.WebChromeClient, because the nested class name is what resolves inside this
     * class.
     */
    class WebChromeClient(
        val onReceivedTitle: ((title: String?) -> Unit)? = null,
        val onProgressChanged: ((progress: Int) -> Unit)? = null,
        val onGeolocationPermissionsShowPrompt: ((String?, GeolocationPermissions.Callback?) -> Unit)? = null,
        val onShowCustomView: Function3<View?, CustomViewCallback?, WebChromeClient, Unit>? = null,
        val onHideCustomView: (() -> Unit)? = null,
        val onShowFileChooser: ((filePath: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?) -> Boolean)? = null,
        val onJsConfirm: Function3<String?, String?, JsResult?, Boolean>? = null,
        val onCreateWindow: ((Message?) -> Boolean)? = null,
        val onCloseWindow: (() -> Unit)? = null,
        val onJsBeforeUnload: ((JsResult?) -> Boolean)? = null
    )
}
