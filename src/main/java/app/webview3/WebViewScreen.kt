package app.webview3

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.main.viewmodel.MainNavigationView
import com.bravatec.android.lib.webview.TkwwWebView
import webview.WebViewController

/**
 * Contract a host exposes so callers can drive its toolbar, bottom bar and web view.
 */
interface WebViewScreen {
    fun setIconButton(iconName: String, onClickListener: View.OnClickListener)
    fun getToolbar(): Toolbar?
    fun getBottomBar(): MainNavigationView?
    fun setToolbarTitle(title: String?)
    fun clearWebViewHistory()
    fun getWebView(): TkwwWebView?
    fun appWebViewGoToTop()
    fun getDeepScreenHandler(): WebViewController?

    /** The vendor list this page shows natively, whose filters a page action opens; null if none. */
    val vendorListScreen: VendorListScreen?
}

/** A native vendor list: its filters open from the page's filter action. */
interface VendorListScreen {
    fun openFilters()
}
