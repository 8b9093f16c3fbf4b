/*
 * Base fragment that shows a loading overlay and a connection-error view on a root view group
 * given to it. The loading view is built on first show and added to rootView; after that it is
 * only toggled visible or gone. Progress and pending-message requests are not handled here but
 * posted as events on the injected MessagesViewState.
 */
package app.webview3

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import flags.FeatureFlags
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import org.koin.android.ext.android.inject
import webview.WebViewController

open class BaseLoadingFragment : Fragment(), DeepNavigationController.Callback, DeepNavigationScreen {

    var rootView: ViewGroup? = null

    private val viewModel: MessagesViewState by inject()

    /**
     * Shared with subclasses, which create it on the first error and reuse it afterwards.
     */
    var connectionErrorView: ConnectionErrorView? = null
    val flagSystemManager: FeatureFlags by inject()

    private var loadingView: View? = null
    private var deepScreenHandler: WebViewController? = null

    override fun getHostActivity(): Activity? {
        return activity
    }

    open fun showProgress() {
        // Each call posts a new OneShotEvent, so repeated calls still emit a fresh value.
        viewModel.trackingEnabled.value = OneShotEvent(true)
    }

    open fun showPendingMessages() {
        viewModel.openFlag.value = OneShotEvent(true)
    }

    open fun hideLoading() {
        loadingView?.gone()
    }

    open fun showLoading() {
        // The view is built once; with no activity nothing is created, and visible() below has
        // nothing to show.
        if (loadingView == null) {
            this.activity?.run {
                val view = CorporateLoadingView(this)
                loadingView = view
                rootView?.addView(view)
            }
        }
        loadingView?.visible()
    }

    override fun onChangeTab() {
    }

    override fun onIsGoingToAddDeepScreen() {
        super.onIsGoingToAddDeepScreen()
    }

    override fun onIsGoingToBeRemovedFromStack() {
        super.onIsGoingToBeRemovedFromStack()
    }

    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
        super@BaseLoadingFragment.onReturnFromScreen(resetState, fromOtherScreen)
    }

    override fun onRootFragmentCalled() {
        super@BaseLoadingFragment.onRootFragmentCalled()
    }

    override fun onTabIsGoingToHide() {
        super.onTabIsGoingToHide()
    }

    override fun getDeepScreenHandler(): WebViewController? {
        return deepScreenHandler
    }

    /**
     * Margins are set only when the view is first created, so a later call with other margins
     * shows the view with its first ones. They apply only if rootView gave the view
     * MarginLayoutParams.
     */
    fun showLoadingWithMargins(topMargin: Int, bottomMargin: Int) {
        if (loadingView == null) {
            this.activity?.run {
                val view = CorporateLoadingView(this)
                loadingView = view
                rootView?.addView(view)
            }
            (loadingView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = topMargin
                it.bottomMargin = bottomMargin
                loadingView?.layoutParams = it
            }
        }
        loadingView?.visible()
    }
}
