/*
 * Sets up a WebView subclass through one public prepare call, which applies settings, installs a
 * WebViewClient and a chrome client that forward events to optional lambdas from the config, and
 * can register a JavaScript proxy. Page loads go through the two-argument loadUrl, which merges
 * the type's custom headers with caller headers and copies the DataDome SDK cookie into
 * CookieManager before loading. When a page finishes, the client injects scripts that strip
 * header, footer and banner elements, and copies the datadome cookie back to the SDK. prepare must
 * run before loadUrl or any navigation, because type is lateinit and is read on those paths.
 */
package com.bravatec.android.lib.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.provider.Settings
import android.util.AttributeSet
import android.util.Log
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep
import co.datadome.sdk.DataDomeSDK

import com.bravatec.android.lib.webview.clients.CustomViewEnablerWebChromeClient
import com.bravatec.android.lib.webview.clients.WebChromeClient
import com.bravatec.android.lib.webview.extensions.activity
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent


/**
 * customerUserId defaults to the device's Settings.Secure.ANDROID_ID, read once at construction,
 * and is passed to type.customHeaders on every load that sends custom headers.
 */
@SuppressLint("HardwareIds")
class TkwwWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle,
    private val customerUserId: String = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    ),
) : WebViewNestedScrolling(context, attrs, defStyleAttr) {
    /**
     * Assigned only by prepare(TkwwWebViewConfig). Reading it earlier, as loadUrl,
     * shouldOverrideUrlLoading or the proxy registration do, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var type: TkwwWebViewType

    var rootUrl: String = ""
        set(value) {
            if (value.isNotEmpty()) {
                field = value
            }
        }
    /**
     * A null builder turns off cookie sync in both directions. It is set by the public prepare and
     * cleared by destroyWebView.
     */
    private var dataDomeSdk: DataDomeSDK.Builder?  = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun prepare(config: TkwwWebViewConfig.Settings) {
        settings.apply {
            setGeolocationEnabled(config.isGeolocationEnabled)
            javaScriptEnabled = config.isJavaScriptEnabled
            mixedContentMode = config.mixedContentMode
            domStorageEnabled = config.isDomStorageEnabled
            // In standard mode the type-based prefix comes first and config.userAgent is appended.
            // Otherwise only a non-null userAgent replaces WebView's default, and the callback
            // runs only when a string is set.
            if (config.isStandardUserAgent) {
                val userAgent = formatUnifiedUserAgent(type, config.userAgent)
                config.onUserAgentChanged?.invoke(userAgent)
                setUserAgentString(userAgent)
            } else if (config.userAgent != null) {
                setUserAgentString(config.userAgent)
                config.onUserAgentChanged?.invoke(config.userAgent)
            }
            builtInZoomControls = config.builtInZoomControls
            displayZoomControls = config.displayZoomControls
            useWideViewPort = config.useWideViewPort
            loadWithOverviewMode = config.loadWithOverviewMode
            // A null layoutAlgorithm keeps WebView's current value.
            config.layoutAlgorithm?.let { layoutAlgorithm = it }
            cacheMode = config.cacheMode
            setSupportMultipleWindows(config.supportMultipleWindows)
            mediaPlaybackRequiresUserGesture = config.mediaPlaybackRequiresUserGesture

            javaScriptCanOpenWindowsAutomatically = config.javaScriptCanOpenWindowsAutomatically
        }
    }

    private fun prepare(config: TkwwWebViewConfig) {
        rootUrl = config.rootUrl
        // type must be assigned before prepare(config.settings), because formatUnifiedUserAgent
        // reads it when the standard user agent is on.
        type = config.type
        prepare(config.settings)
        // The removal flags and HTML keys come from settings, but they only take effect inside the
        // client's onPageFinished.
        prepare(
            config.webViewClient,
            config.settings.removeHeader,
            config.settings.removeFooter,
            config.settings.customHeaderHtmlKey,
            config.settings.customFooterHtmlKey,
            config.settings.removeBranchBanner
        )
        prepare(config.webChromeClient)
    }

    /**
     * Nothing is registered when the listener is not a JavascriptProxyEvent handler or no proxy is
     * returned. Otherwise the same proxy is exposed under each non-empty name.
     */
    @SuppressLint("JavascriptInterface")
    private fun prepare(javascriptProxyConfig: TkwwJavascriptProxyConfig) {
        (javascriptProxyConfig.jsListener as? (JavascriptProxyEvent) -> Unit)?.let { jsListener ->
            val proxy = type.getJavascriptProxyListener(javascriptProxyConfig.type, jsListener)
            proxy?.let { js ->
                if (type.legacyJavascriptProxyName.isNotEmpty()) {
                    addJavascriptInterface(js, type.legacyJavascriptProxyName)
                }
                if (type.javascriptProxyName.isNotEmpty()) {
                    addJavascriptInterface(js, type.javascriptProxyName)
                }
            }
        }
    }

    /**
     * The proxy is registered after the web view config because that step reads type. The builder
     * is stored first, but client callbacks read the field only later, when pages load.
     */
    fun prepare(webViewConfig: TkwwWebViewConfig, javascriptProxyConfig: TkwwJavascriptProxyConfig? = null, dataDomeSdk: DataDomeSDK.Builder? = null) {
        this.dataDomeSdk = dataDomeSdk
        prepare(webViewConfig)
        if (javascriptProxyConfig != null) {
            prepare(javascriptProxyConfig)
        }
    }

    override fun loadUrl(url: String) {
        // Delegates with an empty map, so the type's custom headers are still added.
        loadUrl(url, mutableMapOf())
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        val headers = mutableMapOf<String, String>()
        if (type.sendCustomHeaders) {
            headers.putAll(type.customHeaders(customerUserId))
        }
        // Caller headers are added last and win on duplicate keys. If the type gives X-A=1 and the
        // caller gives X-A=2, the request sends 2.
        headers.putAll(additionalHttpHeaders)
        callSuperLoadUrl(url, headers)
    }
    internal fun callSuperLoadUrl(url: String, customHeaders: MutableMap<String, String>) {
        // The SDK cookie is written to CookieManager before the native load, so this request
        // already carries it.
        dataDomeSdk?.let { syncCookiesFromSDKToWebView(url, it) }
        super.loadUrl(url, customHeaders)
    }

    override fun canGoBack(): Boolean {
        try {
            val list = copyBackForwardList()
            // Looks at the entry just before the current one. With history [about:blank, page] at
            // index 1, that entry is about:blank and the result is false. Any exception also
            // yields false.
            val backItem = list.getItemAtIndex(list.currentIndex - 1)
            if (super.canGoBack() && backItem?.url != "about:blank") {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Always returns true, which tells WebView the navigation was taken over. When webView is this
     * instance, the overridden loadUrl runs, re-merges the same custom headers and performs the
     * cookie sync.
     */
    private fun handleOverrideUrl(webView: WebView, url: String): Boolean {
        val headers = mutableMapOf<String, String>()

        if (type.sendCustomHeaders) {
            headers.putAll(type.customHeaders(customerUserId))
        }

        webView.loadUrl(url, headers)
        return true
    }

    private fun prepare(
        client: TkwwWebViewConfig.WebViewClient,
        removeHeader: Boolean,
        removeFooter: Boolean,
        customHeaderHtmlKey: String?,
        customFooterHtmlKey: String?,
        removeBranchBanner: Boolean
    ) {
        // Each callback calls super first and then forwards to its lambda. A null lambda makes
        // that callback behave as the default.
        this.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // With no lambda, the safe call yields null and WebView loads the resource itself.
                // The lambda gets a fallback that returns the default response.
                return client.shouldInterceptRequest?.invoke(request) {
                    super.shouldInterceptRequest(view, request)
                }
            }

            // If no onShouldOverride callback is set, a main-frame navigation to an http or https
            // URL is taken over only when custom headers must be sent. Otherwise WebView default
            // handling runs. The callback gets two choices: reload with headers, or the default.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val newUrl = request?.url?.toString()
                return client.onShouldOverride?.invoke(newUrl, {
                    if (view != null) {
                        handleOverrideUrl(view, it)
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }, {
                    super.shouldOverrideUrlLoading(view, request)
                }) ?: if (type.sendCustomHeaders && view != null && newUrl != null &&
                    request?.isForMainFrame == true && request.url?.scheme in listOf("http", "https")
                ) {
                    handleOverrideUrl(view, newUrl)
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                client.doUpdateVisitedHistory?.invoke(url, isReload)
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                client.onPageCommitVisible?.invoke()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                client.onPageStarted?.invoke(url, favicon)
            }

            // The removal scripts are queued first, then the cookie for the finished url is copied
            // to the SDK, and the lambda runs last.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (removeHeader) {
                    removeHeader(customHeaderHtmlKey)
                }

                if (removeFooter) {
                    removeFooter(customFooterHtmlKey)
                }

                if (removeBranchBanner) {
                    removeBranchBanner()
                }
                syncCookiesFromWebViewToSDK(url, dataDomeSdk)
                client.onPageFinished?.invoke(url)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                client.onReceivedHttpError?.invoke(request, errorResponse)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures reach the lambda. Sub-resource errors and calls with a
                // null request are dropped.
                if (request?.isForMainFrame == true) {
                    client.onReceivedError?.invoke(
                        request.url?.toString(),
                        error?.errorCode,
                        error?.description?.toString()
                    )
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                client.onReceivedSslError?.invoke(handler, error)
            }
        }
    }

    private fun prepare(config: TkwwWebViewConfig.WebChromeClient) {
        // The client type depends only on whether onShowCustomView is set.
        webChromeClient = if (config.onShowCustomView != null) {
            CustomViewEnablerWebChromeClient(config)
        } else {
            WebChromeClient(config)
        }
    }

    @Keep
    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(proxy: Any, name: String) {
        super.addJavascriptInterface(proxy, name)
    }

    /**
     * Teardown order: child views, history and cache (including disk files) are cleared, then the
     * caller's onLoadUrl runs, then the view pauses. The cookie is synced back before the builder
     * is dropped and the view destroyed, so the instance must not be used afterward.
     */
    fun destroyWebView(onLoadUrl: () -> Unit) {
        removeAllViews()
        clearHistory()
        clearCache(true)
        onLoadUrl()
        onPause()
        removeAllViews()
        destroyDrawingCache()
        syncCookiesFromWebViewToSDK(url, dataDomeSdk)
        dataDomeSdk = null
        destroy()
    }

    fun isHome(): Boolean {
        return try {
            val rootUri = Uri.parse(rootUrl)
            val currentUri = url?.let { Uri.parse(it) }

            rootUri.host == currentUri?.host && rootUri.pathSegments == currentUri?.pathSegments
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            false
        }
    }

    fun evaluateJavascript(script: String?, resultCallback: ((String) -> Unit)? = null) {
        // Null or empty scripts are dropped without calling back.
        if(script.isNullOrEmpty()) {
            return
        }
        // Runs on the UI thread of the activity resolved from context. If there is none, the
        // script never runs and the callback is never called.
        context.activity?.runOnUiThread {
            super.evaluateJavascript(script, resultCallback?.let { callback ->
                ValueCallback { callback(it) }
            })
        }
    }

    private fun removeHeader(customHeaderHtmlKey: String?) {
        // The selectors are used first as element names (matching <header>), then as attribute
        // values under customHeaderHtmlKey.
        removeHtmlViewsByIds(listOf("header", "header-navigation"), customHeaderHtmlKey)
    }

    private fun removeFooter(customFooterHtmlKey: String?) {
        removeHtmlViewsByIds(listOf("footer", "footer-navigation"), customFooterHtmlKey)
    }

    private fun removeBranchBanner() {
        // Every 50 ms for 10 seconds, about 200 passes, removes any element whose id contains
        // "branch" (case-sensitive), so elements inserted after load are also caught.
        val script = """
            (function() {
                var intervalId = setInterval(function() {
                    var elements = document.querySelectorAll('[id]');
                    elements.forEach(function(el) {
                        if (el.id && el.id.includes('branch')) {
                            el.remove();
                        }
                    });
                }, 50);
                setTimeout(function() { clearInterval(intervalId); }, 10000);
            })();
        """.trimIndent()
        evaluateJavascript(script)
    }

    private fun removeHtmlViewsByIds(viewIds: List<String>, customHtmlKey: String?) {
        val scriptBuilder = StringBuilder()
        // Each entry first removes the first element matching the name. Otherwise it tries an
        // attribute match: with key data-x and id footer, that is '[data-x="footer"]'. A null key
        // is interpolated as the text "null". Only one element per entry is removed.
        viewIds.forEach { viewId ->
            val script = """
                    var view = document.querySelector('$viewId');
                    if (view) {
                        view.remove();
                    } else {
                        view = document.querySelector('[$customHtmlKey="$viewId"]');
                        if (view) {
                            view.remove();
                        }
                    }
                """.trimIndent()
            scriptBuilder.append(script)
        }
        // All entries are concatenated into one script. The repeated var declarations are legal in
        // JavaScript.
        evaluateJavascript(scriptBuilder.toString())
    }

    private fun syncCookiesFromWebViewToSDK(url: String?, dataDomeSdk: DataDomeSDK.Builder?) {
        try {
            // Reads every cookie for the url and passes only the datadome pair to the builder.
            // Null or empty cookie strings are skipped, and exceptions are logged rather than
            // thrown.
            val cookie = CookieManager.getInstance().getCookie(url)
            if (cookie?.isNotEmpty() == true) {
                val filteredCookie = filterDataDomeCookie(cookie)
                if (filteredCookie != null && dataDomeSdk != null) {
                    dataDomeSdk.setCookie(filteredCookie)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "syncCookiesFromWebViewToSDK: $e")
        }
    }

    private fun syncCookiesFromSDKToWebView(url: String?, dataDomeSdk: DataDomeSDK.Builder?) {
        try {
            // A null builder or null cookieWithAttributes skips the write. flush persists the
            // cookie so the next request includes it.
            dataDomeSdk?.cookieWithAttributes?.let { cookie ->
                CookieManager.getInstance().setCookie(url, cookie)
                CookieManager.getInstance().flush()
            }
        } catch (e: Exception) {
            Log.e(TAG, "syncCookiesFromSDKToWebView: $e")
        }
    }

    private fun filterDataDomeCookie(cookie: String): String? {
        return try {
            // For "a=1; datadome=XYZ; b=2", the split gives ["a=1; ", "XYZ; b=2"] and the result
            // is "datadome=XYZ". Without the token the list has one element and the result is
            // null.
            val splitCookie = cookie.split("datadome=")
            if (splitCookie.size > 1) {
                if (splitCookie[1].contains(";")) {
                    "datadome=${splitCookie[1].split(";")[0]}"
                } else {
                    "datadome=${splitCookie[1]}"
                }
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "filterDataDomeCookie: $e")
            null
        }
    }

    private fun formatUnifiedUserAgent(type: TkwwWebViewType, oldFormatUserAgent: String?): String {
        val appName = type.appName
        val appVersionName = type.appVersionName
        return StringBuilder().apply {
            // With appName App, version 1.2 and old agent Mozilla/5.0, the result is "tkww
            // App/android/1.2 Mozilla/5.0". A null old agent leaves off the trailing part.
            append("tkww $appName/android/$appVersionName")
            oldFormatUserAgent?.let {
                append(" $it")
            }
        }.toString()
    }

    companion object {
        private const val TAG = "TkwwWebView"
    }
}
