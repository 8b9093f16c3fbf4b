/*
 * Default methods that hold a web view screen's shared logic: serving font assets for intercepted
 * requests, showing and hiding full-screen custom views, routing URL overrides, reporting load
 * errors and finished pages, and moving the bottom bar as the page scrolls. The methods keep no
 * state of their own; the caller passes current values in and receives changes back through setter
 * and callback lambdas. showCustomView and hideCustomView work as a pair: show stores the view and
 * callback through the setters, and hide takes them back to remove the view and clear both.
 * applyBackScrollFix picks which of the two bottom-bar updates runs.
 */
package app.vendors.location

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.bravatec.android.lib.android.extensions.loadFontFromAssets
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import com.bravatec.android.lib.webview.TkwwWebView

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowCompat
import app.webview3.WebViewScreen

import kotlin.jvm.functions.Function3

import launcher.ui.WebViewAppBarController


import main.MainView
import timber.log.Timber

interface WebViewDelegate {

    /**
     * Returns null when the request or its URL is null; a font URL is loaded from assets, or gives
     * null without a context; any other URL goes to onRequestUrlNull.
     */
    fun interceptRequest(
        context: Context?,
        request: WebResourceRequest?,
        onRequestUrlNull: () -> WebResourceResponse?,
    ): WebResourceResponse? = request?.url?.let {
        when {
            it.toString().contains("/assets/fonts/") -> if (context != null) it.loadFontFromAssets(context) else null
            else -> onRequestUrlNull()
        }
    }

    fun applyBackScrollFix(
        mainView: MainView,
        screenTabPosition: Int,
        isGoingBack: Boolean,
        scrollY: Int,
        barsManager: WebViewAppBarController,
        view: TkwwWebView?,
        setHasDoneBackScrollFix: (Boolean) -> Unit,
    ) {
        // If mainView is not a TabScrollController, tabPosition is null and never equals
        // screenTabPosition, so nothing happens.
        val bottomBarInterface: TabScrollController? = mainView as? TabScrollController
        // The current screen is compared with this delegate, so the bar moves only when the
        // implementing screen is the one shown.
        val isCurrentScreen = mainView.navigator.getCurrentScreen() == this
        if (bottomBarInterface?.tabPosition == screenTabPosition
            && isCurrentScreen && mainView.navigator.getCurrentScreen() is WebViewScreen) {
            when (isGoingBack) {
                true -> {
                    // The flag is set before the bar is moved, which tells the caller the
                    // back-scroll path has run.
                    setHasDoneBackScrollFix(true)
                    updateBottomBarOnBackScroll(scrollY, barsManager, view, bottomBarInterface)
                }
                else -> updateBottomBarOnScroll(scrollY, barsManager, bottomBarInterface)
            }
        }
    }

    fun showCustomView(
        paramView: View?,
        callback: CustomViewCallback?,
        window: Window?,
        customView: View?,
        setCustomView: (View?) -> Unit,
        setCustomViewCallback: (CustomViewCallback?) -> Unit,
        onHideCustomView: () -> Unit,
    ) {
        // A second show request while a view is already shown hides the current one instead of
        // stacking another.
        if (customView != null) {
            onHideCustomView()
            return
        }
        setCustomView(paramView)
        setCustomViewCallback(callback)

        (window?.decorView as? FrameLayout)?.addView(
            paramView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        window?.run {
            // Content is drawn edge to edge and the system bars are hidden; a swipe brings them
            // back only briefly.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            paramView?.let {
                WindowInsetsControllerCompat(this, paramView).apply {
                    hide(WindowInsetsCompat.Type.systemBars())
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }
    }

    fun hideCustomView(
        window: Window?,
        customView: View?,
        customViewCallback: CustomViewCallback?,
        setCustomViewToNull: () -> Unit,
        setCustomViewCallbackToNull: () -> Unit,
    ) {
        (window?.decorView as? FrameLayout)?.removeView(customView)
        // Tells the web view that its custom view is gone, after the view has been removed from
        // the decor view.
        customViewCallback?.onCustomViewHidden()

        setCustomViewCallbackToNull()
        window?.run {
            WindowCompat.setDecorFitsSystemWindows(this, true)
            customView?.let {
                WindowInsetsControllerCompat(this, customView).show(WindowInsetsCompat.Type.systemBars())
            }
        }
        // The view is cleared last because the insets controller above still needs it to show the
        // system bars again.
        setCustomViewToNull()
    }

    fun handleUrlLoading(
        view: WebView?,
        urlString: String?,
        position: Int,
        isCalledFromNativePart: Boolean,
        canGoBack: Boolean,
        isNavigationV2Enabled: Boolean,
        onManageUserAgent: (WebView) -> Unit,
        onDispatchInnerNavigation: (String?, String?) -> Boolean,
        onGoToPreviousFragment: (Int) -> Unit,
        onManageShouldOverrideUrlLoading: (WebView, String?) -> Boolean,
    ): Boolean {
        // With a null view or URL this returns false and the web view loads the URL itself.
        if (view != null && urlString != null) {
            Timber.tag("LauncherUsersAndroid")
                .d("shouldOverrideUrlLoading: $urlString")
            onManageUserAgent(view)
            return when {
                // When the inner navigation handles the URL, loading is consumed (true); with
                // navigation v2 on, a native call, and no web history left, the previous fragment
                // at position is also restored.
                onDispatchInnerNavigation(view.url, urlString) -> {
                    when {
                        isNavigationV2Enabled && isCalledFromNativePart && !canGoBack -> onGoToPreviousFragment(
                            position
                        )
                        else -> Unit
                    }
                    true
                }
                else -> onManageShouldOverrideUrlLoading(view, urlString)
            }
        }
        return false
    }

    fun handleLoadError(
        errorCode: Int,
        description: String?,
        failingUrl: String?,
        isAddedRef: Boolean,
        isMainViewNull: () -> Boolean,
        onSendEventForNonFatalError: Function3<Int, String?, String?, Unit>,
        onMakeNativeError: (String, String) -> Unit,
    ) {
        // Only connection, host lookup, timeout and proxy authentication errors are reported;
        // every other code is ignored.
        when (errorCode) {
            WebViewClient.ERROR_CONNECT,
            WebViewClient.ERROR_HOST_LOOKUP,
            WebViewClient.ERROR_TIMEOUT,
            WebViewClient.ERROR_PROXY_AUTHENTICATION,
            -> if (!isMainViewNull() && isAddedRef) {
                // Null description and URL are sent as empty strings, while the formatted message
                // below receives the raw nullable values.
                onSendEventForNonFatalError.invoke(
                    errorCode,
                    description ?: "",
                    failingUrl ?: ""
                )
                onMakeNativeError(
                    failingUrl.orEmpty(),
                    DonutWorryTrackingFormatter().formatWebViewErrorMessage(
                        false,
                        "WebViewManager",
                        failingUrl,
                        errorCode,
                        description
                    )
                )
            }
            else -> Unit
        }
    }

    fun handlePageFinished(
        urlString: String?,
        onManagePageFinished: (String) -> Unit,
        trackingPageFinished: (Bundle) -> Unit,
    ) {
        // A null URL skips onManagePageFinished, but the tracking bundle is still sent, holding a
        // null "url".
        urlString?.let {
            onManagePageFinished(it)
        }
        trackingPageFinished(
            Bundle().apply { putString("url", urlString) }
        )
    }

    fun updateBottomBarOnScroll(
        scrollY: Int,
        barsManager: WebViewAppBarController,
        bottomBarInterface: TabScrollController?,
    ) {
        // Lock values other than "top" and "none" leave the bar where it is.
        if (barsManager.lock == "top" || barsManager.lock == "none") {
            bottomBarInterface?.apply {
                // The offset moves by the change since the last recorded scrollY, which is then
                // stored for the next call; e.g. offset 20, last 100, new 130 gives 50, and the
                // checks below clamp it to the range 0 to actionBarHeight.
                setOffset(currentOffset + (scrollY - this.scrollY))
                setScrollY(scrollY.toFloat())

                val actionBarHeight = barsManager.actionBarHeight
                if (currentOffset > actionBarHeight) {
                    setOffset(actionBarHeight)
                }

                if (currentOffset < 0f) {
                    setOffset(0f)
                }

                updatePosition(currentOffset)
            }
        }
    }

    fun updateBottomBarOnBackScroll(
        scrollY: Int,
        barsManager: WebViewAppBarController,
        view: TkwwWebView?,
        bottomBarInterface: TabScrollController?,
    ) {
        if (barsManager.lock == "top" || barsManager.lock == "none") {
            val actionBarSize = barsManager.actionBarHeight
            val viewHeight = view?.height ?: 0
            // The offset is the largest scroll position, range minus height; e.g. 2000 − 800 =
            // 1200 with a bar of 56 gives a threshold of 1144, so scrollY 1150 puts the bar at 56
            // and 1100 puts it at 0.
            val offset = ((view?.verticalScrollRange ?: 0) - viewHeight)
            val isAllowedSpace = scrollY >= offset - actionBarSize.toInt()
            bottomBarInterface?.apply {
                setScrollY(scrollY.toFloat())
                updatePosition(if (isAllowedSpace) actionBarSize.toFloat() else 0f)
            }
        }
    }
}
