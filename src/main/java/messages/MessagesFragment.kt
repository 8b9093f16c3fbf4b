/*
 * Fragment that lists message groups in a RecyclerView and is driven by a MessagesPresenter held
 * in errorStateAction. onCreateView inflates the binding and replaces the presenter. onViewCreated
 * then builds the list and asks the presenter for messages, but only for a logged-in user. The
 * presenter calls back through the view methods below, which forward toolbar height, scroll offset
 * and the pending-messages banner to the host set in newInstance.
 */
package messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.messages.ui.MessageGroupAdapter
import app.webview3.DeepScreenListener
import app.webview3.ErrorStateFragment
import app.webview3.PendingMessagesView as PendingMessagesHost
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.MessagesBinding
import viewmodel.BaseViewModel
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import providers.MessagesView
import providers.PendingMessagesView
import user.UserProvider

class MessagesFragment : ErrorStateFragment(), DeepScreenListener, PendingMessagesView {

    /**
     * Non-null from onCreateView until onDestroy; callers use safe calls so late callbacks do
     * nothing.
     */
    private var binding: MessagesBinding? = null
    /**
     * Recreated on every onCreateView; the list adapter is given this same instance.
     */
    var errorStateAction: MessagesView? = null
    private var adapter: MessageGroupAdapter? = null
    /**
     * Created on demand in showHeader and reset per view so it is always tied to the current
     * rootView.
     */
    private var tooltipPopup: MessagesEmptyStateView? = null

    private val sessionManager: UserProvider by inject()

    companion object {
        fun newInstance(parent: PendingMessagesHost): MessagesFragment {
            val fragment = MessagesFragment()
            fragment.pendingMessagesHandler = parent
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = MessagesBinding.inflate(inflater, container, false)
        // rootView is what showHeader and showError attach their popups and error views to.
        rootView = binding?.root
        tooltipPopup = null

        // Clears the previous presenter before replacing it so a recreated view doesn't leave the
        // old one running.
        errorStateAction?.onCleared()
        errorStateAction = MessagesPresenter(
            this,
            get<AnalyticsUtils>(),
            flagSystemManager.isNativeInboxConversationActive,
            flagSystemManager.isNavigationV2Enabled
        )

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            initRecyclerView(it)
        }

        // Messages load only for a logged-in user; otherwise the list stays empty.
        if (sessionManager.currentUser().isLogged) {
            errorStateAction?.apply {
                getMessages()
            }
        }
    }

    fun initRecyclerView(binding: MessagesBinding) {
        binding.apply {
            setupRecyclerView(recyclerView)
        }
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        // Must run after onCreateView has created the presenter, since the adapter receives it
        // here.
        adapter = MessageGroupAdapter(
            errorStateAction,
            flagSystemManager.isNativeVendorBasicCatalogEnabled
        )
        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                getHostActivity(), RecyclerView.VERTICAL, false
            )
            // When navigation bars are not fixed, each scroll reports the list's absolute vertical
            // offset to the host.
            if (!flagSystemManager.isFixedNavigationBarsEnabled) {
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        pendingMessagesHandler?.setScrollY(recyclerView.computeVerticalScrollOffset())
                    }
                })
            }
            // Qualified because inside apply a bare adapter would mean the RecyclerView's own
            // property.
            adapter = this@MessagesFragment.adapter
        }
    }

    override fun onDestroy() {
        errorStateAction?.onCleared()
        binding = null
        super.onDestroy()
    }

    override fun onIsGoingToAddDeepScreen() {
        // Nothing to do
    }

    override fun onIsGoingToBeRemovedFromStack() {
        // Nothing to do
    }

    /**
     * Returning to this screen only asks the presenter to hide its loading state.
     */
    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
        retry()
    }

    override fun onTabIsGoingToHide() {
        // Nothing to do
    }

    /**
     * Each resume scrolls the list back to the top.
     */
    override fun onScreenResumed() {
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    override fun showHeader() {
        // The popup needs an activity; it is built once and then reused.
        getHostActivity()?.let { activity ->
            if (tooltipPopup == null) {
                tooltipPopup = MessagesEmptyStateView(activity, parent = rootView)
            }
            tooltipPopup?.show()
        }
    }

    /**
     * The loading view is offset by the host toolbar height, or by 0 when there is no host.
     */
    override fun hideContent() {
        pendingMessagesHandler?.let {
            showLoadingWithMargins(0, it.getToolbarHeight().toInt())
        } ?: run {
            showLoadingWithMargins(0, 0)
        }
    }

    fun hideContent2() {
        binding?.apply {
            recyclerView.visibility = View.INVISIBLE
        }
    }

    override fun showContent() {
        getHostActivity()?.let {
            // Hides the popup only when it is currently visible.
            if (tooltipPopup?.visibility == View.VISIBLE) tooltipPopup?.hide()
        }
    }

    override fun showError(noInternet: Boolean, trackingInfo: String) {
        // Without a host, the toolbar height is 0f and the toolbar is null.
        val toolbarHeight = pendingMessagesHandler?.getToolbarHeight() ?: 0f
        val pendingMessageHeight = pendingMessagesHandler?.getToolbar()

        // Requires errorStateAction to be a BaseViewModel; the cast throws otherwise.
        super.showConnectionError(
            rootView,
            errorStateAction as BaseViewModel,
            noInternet,
            pendingMessageHeight,
            0f,
            toolbarHeight,
            trackingInfo
        )
    }

    fun retry() {
        errorStateAction?.hideLoading()
    }

    override fun showRetry() {
        // Redraws every row instead of reloading data.
        adapter?.notifyDataSetChanged()
    }

    override fun dismissError() {
        // Undoes hideContent2 by making the list visible again.
        binding?.apply {
            recyclerView.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        // Refreshes the title using the host toolbar, which is null without a host.
        super.updateToolbarTitle(pendingMessagesHandler?.getToolbar())
    }

    override fun showPendingMessages(
        hasPendingMessages: Boolean,
        pendingMessagesTitle: String?,
        pendingMessagesUrl: String?
    ) {
        // Without a host the pending-messages state is dropped.
        pendingMessagesHandler?.apply {
            setPendingMessages(
                hasPendingMessages,
                pendingMessagesTitle,
                pendingMessagesUrl
            )
        }
    }
}
