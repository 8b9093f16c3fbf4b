/*
 * Shows favourites in a two-column grid and moves it between loading, error and list states for a
 * presenter made in onCreateView. The presenter is stored in errorAction and handed to the adapter
 * when onViewCreated sets up the list, so the view must exist before any callback that reads it.
 * The parent passed to create supplies the toolbar and its height for the loading and error
 * overlays, and it receives the list's scroll offset. showRetry rebuilds the grid so that the
 * first and last items span both columns. The binding is dropped in onDestroyView and the
 * presenter is cleared in onDestroy.
 */
package app.favorites

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.PlannerNavigationController
import app.favourites.adapter.FavouritesAdapter
import app.favourites.adapter.SpacingItemDecoration
import providers.FavouritesView
import providers.InboxNavigator
import providers.ProviderErrorView
import app.webview3.DeepScreenListener
import app.webview3.ErrorStateFragment
import app.webview3.PendingMessagesView
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import viewmodel.BaseViewModel
import databinding.FavouritesBinding
import res.DimenRes
import org.koin.android.ext.android.get

/**
 * Fragment that shows the favourite providers in a grid.
 */
class FavouritesFragment : ErrorStateFragment(), DeepScreenListener, ProviderErrorView {

    /**
     * Set in onCreateView and nulled in onDestroyView, so every use below goes through a safe call
     * and does nothing when there is no view.
     */
    private var binding: FavouritesBinding? = null

    /**
     * Taken from the host context in onAttach.
     */
    private var navigator: InboxNavigator? = null

    /**
     * Created in onCreateView with this fragment as its view, and showError casts it to
     * BaseViewModel.
     */
    var errorAction: FavouritesView? = null
    private var adapter: FavouritesAdapter? = null
    /**
     * Added to the list at most once, by the first showRetry call.
     */
    private var itemDecoration: SpacingItemDecoration? = null

    /**
     * Used to get the current tab index
     */
    private val tabsManager: PlannerNavigationController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved through Koin on first use, which happens only in openErrorUrl when navigation
        // v2 is on.
        get<PlannerNavigationController>()
    }

    companion object {
        /**
         * Assigns the parent right after construction, so it is there from the first lifecycle
         * callback.
         */
        fun create(parent: PendingMessagesView): FavouritesFragment {
            return FavouritesFragment().apply {
                pendingMessagesHandler = parent
            }
        }
    }

    override fun showError(noInternet: Boolean, trackingInfo: String) {
        // Needs onCreateView to have run, because errorAction is cast to BaseViewModel and
        // rootView must be set. Without a parent, no toolbar is passed and the height falls back
        // to 0.
        super.showConnectionError(
            rootView,
            errorAction as BaseViewModel,
            noInternet,
            pendingMessagesHandler?.getToolbar(),
            0f,
            pendingMessagesHandler?.getToolbarHeight() ?: 0f,
            trackingInfo
        )
    }

    override fun openErrorUrl(url: String?) {
        // Navigation v2 opens the page in the current tab; otherwise it always goes to tab index
        // 1.
        if (flagSystemManager.isNavigationV2Enabled) {
            navigator?.createWebViewFragmentInNativePart(url, tabsManager.currentTabIndex)
        } else {
            navigator?.createWebViewFragmentInNativePart(url, 1)
        }
    }

    override fun dismissError() {
        binding?.recyclerView?.visibility = View.VISIBLE
    }

    fun hideList() {
        // INVISIBLE hides the list but keeps its space in the layout, unlike GONE.
        binding?.recyclerView?.visibility = View.INVISIBLE
    }

    override fun onScreenResumed() {
        // Scrolls back to the top each time the screen is resumed.
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    override fun onIsGoingToAddDeepScreen() {

    }

    override fun onIsGoingToBeRemovedFromStack() {
    }

    override fun onTabIsGoingToHide() {
    }

    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
    }

    /**
     * Setup the [RecyclerView] that shows the favourites.
     *
     * @param recyclerView the [RecyclerView] to initialize
     */
    fun setupRecyclerView(recyclerView: RecyclerView) {
        adapter = FavouritesAdapter(errorAction)
        // Two columns with every item one span wide, so items fill the grid in pairs until
        // showRetry swaps in another layout manager.
        val layoutManager = GridLayoutManager(
            getHostActivity(),
            2
        )
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // When the navigation bars are not fixed, the parent is told the list's total vertical
        // offset on every scroll, not the per-event delta dy.
        if (!flagSystemManager.isFixedNavigationBarsEnabled) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    val scrollY = recyclerView.computeVerticalScrollOffset()
                    pendingMessagesHandler?.setScrollY(scrollY)
                }
            })
        }
    }

    fun setupBinding(binding: FavouritesBinding) {
        setupRecyclerView(binding.recyclerView)
    }

    override fun hideContent() {
        // The toolbar height goes as the second margin; with no parent, both margins are 0.
        showLoadingWithMargins(
            0,
            pendingMessagesHandler?.getToolbarHeight()?.toInt() ?: 0
        )
    }

    override fun hideLoading() {
        updateToolbarTitle(pendingMessagesHandler?.getToolbar())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement InboxNavigator, the cast throws, and the exception is
            // rethrown with the context in its message.
            navigator = context as InboxNavigator?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context ProvidersNavigator!")
        }
    }

    override fun showRetry() {
        // The decoration is created once and keeps the favourites count read at that moment, so
        // later calls reuse it even if the count has changed.
        if (itemDecoration == null) {
            itemDecoration = SpacingItemDecoration(
                resources.getDimension(DimenRes.gridSpacing).toInt(),
                errorAction?.getFavouritesCount() ?: 0
            )
            binding?.recyclerView?.addItemDecoration(itemDecoration!!)
        }

        val layoutManager = GridLayoutManager(
            getHostActivity(),
            2
        )
        // The first and last positions take both columns and the rest take one each. With 5
        // favourites, positions 0 and 4 are full width and 1 to 3 sit in pairs. With no
        // favourites, the last index is -1 and never matches.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0) {
                    return 2
                }

                return if (position == (errorAction?.getFavouritesCount() ?: 0) - 1) {
                    2
                } else {
                    1
                }
            }
        }
        // A new layout manager replaces the one from setupRecyclerView, and the adapter is
        // refreshed so every item is laid out with the new span sizes.
        binding?.recyclerView?.layoutManager = layoutManager
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned view to the
        // container.
        binding = FavouritesBinding.inflate(inflater, container, false)
        rootView = (binding!!.root)
        // A new presenter is made each time the view is created, bound to this fragment as its
        // view.
        errorAction = FavouritesPresenter(this, get<AnalyticsUtils>())

        return (binding!!.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            setupBinding(it)
        }
    }

    override fun onDestroyView() {
        // The binding is released when the view is destroyed.
        binding = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter is cleared only when the fragment itself is destroyed.
        errorAction?.onCleared()
        binding = null

        super.onDestroy()
    }
}
