/*
 * Bundles fixed values for one web view (root URL, tab position, how it was opened, JavaScript
 * interface manager) with function parameters. Each function reads or sets state at the moment it
 * is called, such as the current URL, back history, login and the chat URL flag.
 */
package webview

import android.webkit.WebBackForwardList

import app.webactions.WebActions

import com.bravatec.android.lib.webview.TkwwWebView

import java.net.URL

class WebViewParams(
    val rootUrl: String,
    val position: Int,
    val calledFromNativePart: Boolean,
    val calledFromPlanningTools: Boolean,
    val javascriptInterfaceManager: WebActions,
    val getCurrentUrl: () -> String?,
    val canWebViewGoBack: () -> Boolean,
    val getWebViewHistory: () -> WebBackForwardList,
    val isActiveWebView: () -> Boolean,
    val isCurrentWebView: (TkwwWebView?) -> Boolean,
    val isMorePanelVisible: () -> Boolean,
    val isChatUrlParamNotPassed: () -> Boolean,
    val setChatUrlParamPassed: (Boolean) -> Unit,
    val getTabPosition: () -> Int,
    val dispatchInnerNavigation: (currentURL: URL?, nextURL: URL?) -> Boolean,
    val isUserLogged: () -> Boolean,
    val isHome: () -> Boolean
)
