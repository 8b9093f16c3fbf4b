package app.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.categories.ui.CategoryExpandableAdapter
import app.chat.view.ConversationView
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import app.webview3.DeepScreenListener
import app.webview3.ErrorStateFragment
import app.webview3.PendingMessagesView
import flags.FeatureFlags
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import providers.BottomSearchBoxView
import providers.InboxNavigator

/**
 * The providers hub's search page (tab 0): the directory's categories, with the search boxes
 * above and below them, through the categories presenter. A category or suggestion picked opens
 * its vendors in the vendors tab; a text searched opens the vendors that match it.
 */
class SearchBoxState : ErrorStateFragment(), DeepScreenListener, BottomSearchBoxView {

    enum class SearchBoxSize { NORMAL, LARGE, SMALL }

    var chatManager: ConversationView? = null
    private val messagesViewState: MessagesViewState by inject()
    private var presenter: CategoriesPresenter? = null
    private var list: RecyclerView? = null
    private var searchState: SearchBoxSize? = null
    private var searchBox: InstantAutoComplete? = null

    companion object {
        /** The tab the vendors it opens are shown in. */
        private const val VENDORS_TAB = 1

        fun create(parent: PendingMessagesView, chatManager: ConversationView?) = SearchBoxState().apply {
            pendingMessagesHandler = parent
            this.chatManager = chatManager
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        list = RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }
        return FrameLayout(inflater.context).also {
            it.addView(list)
            rootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = CategoriesPresenter(this, get(), get(), chatManager, get(), get(), get(), get())
            .also { it.loadCategories(true) }
    }

    override fun onDestroyView() {
        presenter?.onCleared()
        super.onDestroyView()
    }

    /** The hub leaves this page for another tab. */
    fun onTabLeft() {
        presenter?.onChangeTab()
    }

    override fun onScreenResumed() {}

    /** A load starts: the list gives way to the loader. */
    override fun hideContent() {
        list?.visibility = View.GONE
        super.showLoading()
    }

    /** The presenter calls it when a load ends, with the list or an error shown. */
    override fun showLoading() = hideLoading()

    override fun openTitledScreen(title: String?) {}

    /** The categories loaded are shown, under the top search box. */
    override fun showRetry() {
        list?.adapter = CategoryExpandableAdapter(presenter, get<FeatureFlags>().isNativeVendorCatalogActive)
        list?.visibility = View.VISIBLE
    }

    override fun showError(noInternet: Boolean, trackingInfo: String) {
        presenter?.let { showConnectionError(rootView, it, noInternet, null, 0f, 0f, trackingInfo) }
    }

    override fun refreshSuggestions() {}

    override fun openProviderList(title: String?, id: String?, groupId: String?, sectorId: String?) {
        (activity as? InboxNavigator)?.getVendorFragment(title, groupId, sectorId, null, VENDORS_TAB)
    }

    override fun showBottomBox() {}

    override fun bindSearchBox(bottomSearchBox: InstantAutoComplete?) {
        searchBox = bottomSearchBox
    }

    override fun onSearchCleared() {
        searchBox?.setText(null)
    }

    override fun applyBroadSearch(broadSearch: String?) {
        broadSearch?.let { (activity as? InboxNavigator)?.getSearchFragment(it) }
    }

    override fun openUrl(url: String) {
        messagesViewState.openUrl().value = OneShotEvent(url)
    }

    override fun getSearchState(): SearchBoxSize? = searchState

    override fun setSearchState(searchState: SearchBoxSize?) {
        this.searchState = searchState
    }

    override fun resetSearch() {}
}
