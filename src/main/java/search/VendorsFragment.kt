package search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base.ChatManagerInteractor
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import net.wellavik.launcher.R
import org.koin.android.ext.android.inject
import vendor2.ProviderRepository
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.vendors.ui2.VendorsAdapter
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import flags.FeatureFlags
import app.navigation.PlannerNavigationController
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import user.UserProvider
import providers.InboxNavigator
import providers.ProvidersHostView
import providers.VendorsDirectoryView
import providers.VendorsPresenter

/**
 * The vendors list screen of the vendors tab (written from its callers: the main screen's
 * navigator, which opens it for a group and sector, a directory URL or a search text, and the
 * results of the filter screens, which it applies). Its list is the presenter's vendors.
 */
class VendorsFragment : Fragment(), DeepScreen, ProvidersHostView {

    private val providerRepository: ProviderRepository by inject()
    private val userProvider: UserProvider by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val featureFlags: FeatureFlags by inject()
    private val tabs: PlannerNavigationController by inject()

    val presenter: VendorsPresenter by lazy { VendorsPresenter(this, providerRepository) }

    /** The main screen's chat, which the screen's chat button opens. */
    var chatManager: ChatManagerInteractor? = null
        private set

    private var titleView: TextView? = null
    private var loadingView: View? = null
    private var listView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.vendors_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleView = view.findViewById(R.id.vendors_title)
        loadingView = view.findViewById(R.id.vendors_loading)
        listView = view.findViewById(R.id.vendors_list)
        emptyView = view.findViewById(R.id.vendors_empty)
        errorView = view.findViewById(R.id.vendors_error)
        // The list: its header, the vendors' cards (a heart saves a favourite) and the loading footer.
        (listView as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = VendorsAdapter(
                presenter,
                { position, heart -> presenter.saveVendor(position, { heart.setChecked(presenter.getVendor(position)?.isFavorite == true) }) },
                userProvider,
                false, // this build has one flavour, not the US one
                featureFlags.remoteConfigManager.isCovid19BannerEnabled,
                preferencesProvider,
            )
        }
        val args = requireArguments()
        val title = args.getString(ARG_TITLE).orEmpty()
        setTitle(title.ifEmpty { args.getString(ARG_VENDORS_TITLE).orEmpty() })
        val deepLink = args.getString(ARG_DEEP_LINK)
        val broadSearch = args.getString(ARG_BROAD_SEARCH)
        when {
            !deepLink.isNullOrEmpty() -> presenter.openUrl(deepLink)
            broadSearch != null -> presenter.search(broadSearch)
            else -> presenter.openGroup(args.getString(ARG_GROUP_ID), args.getString(ARG_SECTOR_ID), title)
        }
    }

    override fun onDestroyView() {
        presenter.clearState()
        super.onDestroyView()
    }

    /** Shows the vendors of another group and sector (a classic filter's result). */
    fun openGroup(groupId: String?, sectorId: String?, title: String, closeDetail: Boolean) {
        arguments?.putAll(bundleOf(ARG_GROUP_ID to groupId, ARG_SECTOR_ID to sectorId, ARG_TITLE to title, ARG_CLOSE_DETAIL to closeDetail, ARG_DEEP_LINK to null, ARG_BROAD_SEARCH to null))
        if (title.isNotEmpty()) setTitle(title)
        presenter.openGroup(groupId, sectorId, title)
    }

    /** Applies the expanded filters' result; clearAll drops the filters applied before. */
    override fun applyFilters(filters: Map<String, Any>, clearAll: Boolean) {
        presenter.applyFilters(filters.toMutableMap(), clearAll)
    }

    fun refreshVendors() {
        presenter.refreshVendors()
    }

    fun hasFiltersButton(): Boolean = arguments?.getBoolean(ARG_SHOW_FILTERS) ?: false

    /** The classic filters of the screen's group and sector. */
    override fun showFilters() {
        val args = arguments ?: return
        FiltersActivity.start(requireActivity(), args.getString(ARG_GROUP_ID), args.getString(ARG_SECTOR_ID), args.getString(ARG_TITLE), args.getBoolean(ARG_CLOSE_DETAIL))
    }

    override fun showRetry() {
        errorView?.visibility = View.VISIBLE
    }

    override fun hideContent() {
        listView?.visibility = View.GONE
    }

    override fun getDirectoryView(): VendorsDirectoryView = presenter

    override fun openLink(url: String) = openUrl(url)

    override fun openVendorPage(url: String) = openUrl(url)

    /** The directory's pages open on the vendors tab, as a favourite's do (with two tabs, on the current one). */
    override fun openUrl(url: String) {
        (activity as? InboxNavigator)?.createWebViewFragmentInNativePart(url, if (featureFlags.isNavigationV2Enabled) tabs.currentIndex else 1)
    }

    override fun refreshHost() = refreshVendors()

    override fun showFooter() {
        (listView as? RecyclerView)?.adapter?.let { (it as? VendorsAdapter)?.refreshLastItem() }
    }

    override fun setTitle(title: String) {
        titleView?.text = title
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    override fun showVendorList() {
        errorView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        listView?.visibility = View.VISIBLE
        refreshList()
    }

    override fun showNoVendors() {
        listView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
    }

    override fun showError(noInternet: Boolean, trackingInfo: String) {
        listView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
    }

    override fun refreshList() {
        (listView as? androidx.recyclerview.widget.RecyclerView)?.adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_GROUP_ID = "groupId"
        private const val ARG_SECTOR_ID = "sectorId"
        private const val ARG_DEEP_LINK = "deepLink"
        private const val ARG_VENDORS_TITLE = "vendorsTitle"
        private const val ARG_SHOW_FILTERS = "showFilters"
        private const val ARG_BROAD_SEARCH = "broadSearch"
        private const val ARG_CLOSE_DETAIL = "close_detail"

        /** The vendors found for a search text. */
        fun newInstance(broadSearch: String, title: String, chatManager: ChatManagerInteractor?): VendorsFragment =
            VendorsFragment().apply {
                arguments = bundleOf(ARG_BROAD_SEARCH to broadSearch, ARG_VENDORS_TITLE to title, ARG_SHOW_FILTERS to true)
                this.chatManager = chatManager
            }

        /** The vendors of a group and sector, or of a directory URL (deepLink). */
        fun newInstance(
            title: String,
            groupId: String?,
            sectorId: String?,
            deepLink: String?,
            vendorsTitle: String,
            showFilters: Boolean,
        ): VendorsFragment = VendorsFragment().apply {
            arguments = bundleOf(
                ARG_TITLE to title, ARG_GROUP_ID to groupId, ARG_SECTOR_ID to sectorId,
                ARG_DEEP_LINK to deepLink, ARG_VENDORS_TITLE to vendorsTitle, ARG_SHOW_FILTERS to showFilters,
            )
        }
    }
}
