package app.webview3

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.vendors.location.TabScrollController
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import viewmodel.BaseViewModel
import net.wellavik.launcher.presentation.utils.FixAppBarLayoutBehavior
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import resources.R

/**
 * Error and loading handling for screens whose toolbar sits in an AppBarLayout; call setViews
 * before the other methods.
 */
open class AppBarErrorFragment : BaseLoadingFragment(), NativeScreen {

    var appBarLayout: AppBarLayout? = null
    @get:JvmName("getAppBarToolbar")
    var toolbar: Toolbar? = null
    /**
     * The same offset is used for both top and bottom error margins.
     */
    open var headerOffset: Float = 0f
    open var scrollHandler: TabScrollController? = null

    fun setScrollY(scrollY: Int) {
        scrollHandler?.onScrolled(scrollY)
    }

    /**
     * The whole call is skipped while the fragment has no context, including the toolbar title.
     */
    open fun showError(rootView: ViewGroup?, errorStateAction: BaseViewModel, noInternet: Boolean, trackingInfo: String) {
        context?.let {
            if (connectionErrorView == null) {
                val errorView = ConnectionErrorView(it)
                errorView.bind(errorStateAction, this@AppBarErrorFragment)
                connectionErrorView = errorView
                rootView?.addView(connectionErrorView)
            }
            try {
                connectionErrorView?.applyMargins(noInternet, headerOffset, headerOffset, trackingInfo)
            } catch (exception: IllegalAccessException) {
                // Falls back to showing the error without margins
                connectionErrorView?.showError(noInternet, trackingInfo)
            }
            toolbar?.setTitle(
                if (noInternet) {
                    R.string.toolbar_title_no_internet
                } else {
                    R.string.toolbar_title_server_error
                }
            )
        }
    }

    open fun hideConnectionError() {
        connectionErrorView?.apply {
            if (this.visibility == View.VISIBLE) {
                toolbar?.setTitle(R.string.webview_toolbar_title)
                hide()
            }
        }
    }

    /**
     * The toolbar is pinned when the United States flag is on; otherwise it scrolls away and
     * reappears on any downward scroll. This takes effect only when the toolbar's params are
     * AppBarLayout params.
     */
    fun updateToolbarScrollFlags() {
        (toolbar?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
            if (flagSystemManager.isUnitedStates) {
                AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            } else {
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            }
    }

    fun setViews(
        rootView: ViewGroup?,
        appBarLayout: AppBarLayout?,
        toolbar: Toolbar?
    ) {
        this.rootView = rootView
        this.appBarLayout = appBarLayout
        this.toolbar = toolbar
    }

    /**
     * Expands the bar first, then zeroes the scroll handler, so both start from the top.
     */
    fun resetScrollState() {
        expandAppBar()
        resetScrollHandler()
    }

    fun expandAppBar() {
        // Expands without animation.
        appBarLayout?.setExpanded(true, false)
    }

    fun resetScrollHandler() {
        scrollHandler?.apply {
            updatePosition(0f)
            setScrollY(0f)
        }
    }

    fun setAppBarBehavior() {
        (appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = FixAppBarLayoutBehavior()
    }

    /**
     * appBarLayout and toolbar must be set by now, or both steps do nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setAppBarBehavior()
        updateToolbarScrollFlags()
    }

    /**
     * Resets scrolling every time, whatever resetState and fromOtherScreen are.
     */
    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
        resetScrollState()
    }
}
