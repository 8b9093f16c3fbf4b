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

    fun loadData(data: String)
    fun reloadCurrentUrl()
    fun reloadRootUrl()
    fun loadInitialUrl()
    fun evaluateJavascript(param: String?)
    fun getTransactionToken(uri: Uri)

    fun pause()
    fun onResume()
    fun restoreState()
    /** The page is between its start and its finish. */
    fun isPageLoading(): Boolean
    /** A tab left keeps its page as it is: its web view is paused. */
    fun saveState()
    fun clearHistory()
    /** The page was opened from the planning tools, whose history back goes through. */
    val isPlanningToolsVisible: Boolean
    /** Loads the URL as the page's only history. */
    fun clearWebViewHistory(url: String)
    fun syncLoginState()
    fun resetActions()
    fun updateNavBarActionState()

    /**
     * Null is accepted for reduced and newUserAgent, as for the URL and script parameters above,
     * so implementations must handle it.
     */
    fun setReducedUrl(reduced: String?)
    fun updateUserAgent(newUserAgent: String?)

    fun canGoBack(): Boolean
    fun goBack(): Boolean

    fun onPageFinished()
    fun onPageLoadCompleted()
    fun manageOnPageStarted(urlString: String)
    fun manageOnPageFinished(urlString: String)
    /**
     * Parameters mirror the error code, description and failing URL given by the Android
     * WebViewClient error callback.
     */
    fun onReceivedError(
        errorCode: Int,
        description: String,
        failingUrl: String
    )
    fun showConnectionError(url: String, trackingInfo: String)
    fun setFailedUrl(url: String?)
    fun getFailedUrl(): String?
    fun isConnectionErrorShown(): Boolean

    fun shouldOverrideUrl(webView: WebView, urlString: String): Boolean
    fun shouldDispatchNavigation(currentUrl: String?, urlString: String): Boolean
    fun onUrlChanged(url: String?)

    fun isCurrent(webview: TkwwWebView? = null): Boolean
    fun getPageLoadState(): Int
    fun isGoingBack(): Boolean
    fun isUserInteracting(): Boolean
    fun isMoreMenuUrl(): Boolean
    fun isAuthRequest(url: String?): Boolean

    fun setScrollEnabled(enabled: Boolean)
    fun isScrollEnabled(): Boolean
    fun setSwipeEnabled(enable: Boolean)
    fun setPanelState(visibility: String, lock: String)
    fun setScrollPosition(position: Float)

    fun getCurrentTabIndex(): Int
    fun getPosition(): Int
    fun getDomain(): String
    fun getRootUrl(): String
    /** The URL the page's web view shows, or null. */
    val currentUrl: String?

    fun goToPreviousFragment(tab: Int)
}
