package webview

import android.net.Uri
import android.webkit.WebView

import app.webactions.WebActions

import app.vendors.location.WebViewAction

import com.bravatec.android.lib.webview.TkwwWebView

import kotlinx.coroutines.flow.MutableSharedFlow

import viewmodel.BaseViewModel

/**
 * Combines commands sent to the web view, page events reported back to it and state queries, all
 * on one BaseViewModel.
 */
interface WebViewController : BaseViewModel {
    fun getJavascriptInterfaceManager(): WebActions

    fun expandShortUrl(shortUrl: String): Uri
    val commands: MutableSharedFlow<WebViewAction>

    fun loadUrl(urlString: String)
    fun loadData(data: String)
    fun openInNewTab(url: String?)
    fun openUri(uri: Uri)
    fun openTrackedUrl(url: String, trackingInfo: String)
    fun loadScript(param: String?)
    fun reload()
    fun stopLoading()
    fun clearCache()
    fun clearHistory()

    fun pause()
    fun resume()
    fun destroy()

    /**
     * Null is accepted for reduced and newUserAgent, as for the URL and script parameters above,
     * so implementations must handle it.
     */
    fun setReducedUrl(reduced: String?)
    fun setUserAgent(newUserAgent: String?)

    fun canGoBack(): Boolean
    fun goBack(): Boolean
    fun goForward()

    fun onPageFinished()
    fun onPageLoading()
    fun onValueReceived(value: String?)
    /**
     * Parameters mirror the error code, description and failing URL given by the Android
     * WebViewClient error callback.
     */
    fun onReceivedError(
        errorCode: Int,
        description: String,
        failingUrl: String
    )

    fun shouldOverrideUrl(webView: WebView, urlString: String): Boolean
    fun isInnerNavigation(currentUrl: String?, urlString: String): Boolean
    fun onUrlChanged(urlString: String)

    fun isCurrentWebView(webview: TkwwWebView? = null): Boolean
    fun isBackEnabled(): Boolean
    fun isForwardEnabled(): Boolean
    fun isPageLoading(): Boolean
    fun isReady(): Boolean
    fun isExternalUrl(url: String?): Boolean

    fun setScrollEnabled(enabled: Boolean)
    fun setSwipeEnabled(enable: Boolean)
    fun setPanelState(visibility: String, lock: String)
    fun setScrollPosition(position: Float)

    fun isPlanningToolsVisible(): Boolean
    fun hideMorePanel()

    fun getTabIndex(): Int
    fun getCurrentTabIndex(): Int
    fun getPosition(): Int
    fun getCurrentUrl(): String?
    fun getTitle(): String
    fun getCookies(): String

    fun goToPreviousFragment(tab: Int)
}
