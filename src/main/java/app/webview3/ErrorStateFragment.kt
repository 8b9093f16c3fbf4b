/*
 * An error-state variant of the loading fragment in which callers pass the root view, toolbar and
 * margins on each call instead of storing them. showConnectionError puts up the shared error view
 * with an error title, and updateToolbarTitle takes it down again and restores the web view title.
 */
package app.webview3

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import viewmodel.BaseViewModel
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import resources.R

open class ErrorStateFragment : BaseLoadingFragment() {

    var pendingMessagesHandler: PendingMessagesView? = null

    open fun showConnectionError(
        rootView: ViewGroup?,
        errorStateAction: BaseViewModel,
        noInternet: Boolean,
        toolbar: Toolbar?,
        topMargin: Float,
        bottomMargin: Float,
        trackingInfo: String
    ) {
        // The view is made and attached to fill rootView only on the first call with a context.
        // Without a context, applyMargins below still runs on any view made earlier.
        context?.let {
            if (connectionErrorView == null) {
                connectionErrorView = ConnectionErrorView(it)
                connectionErrorView?.bind(errorStateAction, this@ErrorStateFragment)
                rootView?.addView(connectionErrorView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
        connectionErrorView?.applyMargins(noInternet, topMargin, bottomMargin, trackingInfo)
        toolbar?.title = getString(
            if (noInternet) {
                R.string.toolbar_title_no_internet
            } else {
                R.string.toolbar_title_server_error
            }
        )
    }

    open fun updateToolbarTitle(toolbar: Toolbar?) {
        connectionErrorView?.apply {
            if (this@apply.visibility == View.VISIBLE) {
                toolbar?.title = getString(R.string.webview_toolbar_title)
                hide()
            }
        }
    }
}
