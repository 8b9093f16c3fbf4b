/*
 * Shows filter groups and a vendor search on one screen, and hands the user's choice back to the
 * caller as an activity result. onCreate inflates the binding, records the overlay layer, builds
 * the presenter, wires the views and asks the presenter for filters. The presenter calls back
 * through the FiltersView methods to fill either list, toggle progress and error overlays, or
 * report a selection, which finishes the activity. Typing in the search field is debounced through
 * the main-thread handler before loadVendors runs. A back press first closes an open vendor search
 * and only then leaves the screen.
 */
package net.wellavik.launcher.presentation.screens.providers.filters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.filters.FilterGroupSection
import com.google.android.material.tabs.TabLayout
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard as hideKeyboardView
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.FiltersBinding
import filters.ui.FilterGroupAdapter
import filters.ui.VendorAdapter
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import org.koin.android.ext.android.get
import resources.ColorDimenIds
import resources.DrawableIds
import resources.StringResources

/**
 * Screen listing the filter groups together with a vendor search.
 * The chosen filter or vendor is returned as the activity result.
 */
class FiltersActivity : AppCompatActivity(), FiltersPresenter.FiltersView {

    /**
     * Nullable so every view access goes through binding?.run or apply, which turns calls into
     * no-ops when it is absent.
     */
    private var binding: FiltersBinding? = null
    /**
     * Must be assigned by createPresenter before any call that touches it, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: FiltersPresenter
    private var rootView: ViewGroup? = null
    /**
     * Host for the loading and error overlays, which are added here rather than to the layout
     * file.
     */
    private var overviewsLayer: FrameLayout? = null
    var viewLoading: View? = null

    /**
     * Vendor search scheduled after the last text change.
     */
    var pendingSearch: Runnable? = null
    /**
     * Built on first use by showError or showContent, so presenter and overviewsLayer must already
     * be set by then.
     */
    private val errorView by lazy { createErrorView() }
    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Registered enabled, so it intercepts every back press while the activity is started.
     */
    private val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // An open vendor search absorbs the back press and only closes itself.
            if (binding?.activityFilterContainerVendors?.visibility == View.VISIBLE) {
                resetSearch()
                return
            }
            // Disabling first makes the dispatcher skip this callback, so the press falls through
            // to the next handler or finishes the activity instead of re-entering here forever.
            // Re-enabling keeps later presses intercepted.
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

    private fun createErrorView(): ConnectionErrorView {
        val errorView = ConnectionErrorView(this)
        errorView.bind(presenter, this)
        overviewsLayer?.addView(
            errorView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        return errorView
    }

    /**
     * Copies the launch extras into the presenter; both may be null when start was given nulls.
     */
    fun loadIntentFilters() = intent.let {
        val templateId = it.getStringExtra("groupId")
        val sectorId = it.getStringExtra("sectorId")
        presenter.setGroupAndSector(templateId, sectorId)
    }

    private fun setupToolbar() {
        binding?.run {
            toolbar.apply {
                title = getString(StringResources.filtersTitle)
                setNavigationOnClickListener { finish() }
                // Tapping the toolbar body scrolls the filter list back to the top.
                setOnClickListener { activityFilterRvFilters.smoothScrollToPosition(0) }
            }
            vendorSearchToolbar.setNavigationOnClickListener { resetSearch() }
        }
    }

    private fun setupViews() {
        setupRecycler()
        setupSearch()
        setupToolbar()
        setupTabs()
    }

    /**
     * A new adapter replaces the old one on each call. The search icon comes back and the spinner
     * that the debounced search showed is hidden again.
     */
    override fun setVendors(reset: Boolean, list: List<Provider.Vendor>) {
        binding?.run {
            ivSearch.visible()
            vendorLoading.gone()
            activityFilterRvVendors.adapter = VendorAdapter(presenter, list.toMutableList(), reset, getString(StringResources.vendorListText)).also {
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * Hides the vendor container view and selects the first tab again.
     */
    fun hideVendorContainer() {
        binding?.run {
            // Selecting tab 0 first means a later tap on tab 1 counts as a new selection and
            // reopens the container, since reselection is ignored.
            activityFilterTabs.getTabAt(0)?.select()
            activityFilterContainerVendors.gone()
        }
    }

    /**
     * Configures the vendor container click listener.
     */
    fun setupVendorContainerClick() {
        binding?.run {
            // Tapping the dimmed container area closes the vendor search just like the tab reset.
            activityFilterContainerVendors?.setOnClickListener {
                hideVendorContainer()
            }
        }
    }

    /**
     * Sets the root view of the activity.
     * @param rootView the root view as a [ViewGroup]
     * @param overviewsLayer the overviews layer as a [FrameLayout]
     */
    fun setOverviewLayers(rootView: ViewGroup, overviewsLayer: FrameLayout) {
        this.rootView = rootView
        this.overviewsLayer = overviewsLayer
    }

    override fun setFilters(list: List<FilterGroupSection>) {
        try {
            val adapter = FilterGroupAdapter(presenter, list)
            binding?.apply {
                activityFilterRvFilters?.run {
                    adapter.notifyDataSetChanged()
                    activityFilterRvFilters.adapter = adapter
                }
            }

            // Restores the previously chosen group. For example, groupId "3" gives 3 and selects
            // it, while null or "" gives -1 and selects nothing. A non-numeric id makes toInt
            // throw, which the catch below prints after the adapter has already been installed.
            val prevSelectedGroupId = if (!presenter.groupId.isNullOrEmpty()) {
                presenter.groupId?.toInt() ?: -1
            } else {
                -1
            }
            if (prevSelectedGroupId >= 0) {
                adapter.selectGroup(prevSelectedGroupId) // for activation of selected item
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun attachBaseContext(base: Context) {
        // The language and country strings are read from the incoming base context and applied
        // before super attaches it.
        base.setLocale(base.getString(StringResources.localeLanguage), base.getString(StringResources.localeCountry))
        super.attachBaseContext(base)
    }

    fun hideKeyboard() {
        binding?.apply {
            activityFilterEtVendorSearch.clearFocus()
            hideKeyboardView(activityFilterEtVendorSearch)
        }
    }

    override fun showError(noInternet: Boolean, trackingInfo: String) {
        errorView.showError(noInternet, trackingInfo)
        binding?.apply {
            // The toolbar title switches to a no-internet or a generic error text, and showContent
            // puts the filters title back.
            toolbar?.let {
                it.title = getString(
                    if (noInternet) {
                        StringResources.noInternetTitle
                    } else {
                        StringResources.errorTitle
                    },
                )
            }
        }
    }

    override fun onVendorSelected(vendor: Provider.Vendor) {
        hideKeyboard()
        // Returns the vendor URL under the "detail" extra with action "native_detail", so the
        // caller can tell it apart from a filter result.
        Intent().let {
            it.action = "native_detail"
            it.putExtra("detail", vendor.url)
            setResult(Activity.RESULT_OK, it)
            finish()
        }
    }

    override fun showContent() {
        errorView.hide()

        binding?.apply {
            toolbar?.let {
                it.title = getString(StringResources.filtersTitle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backCallback)
        binding = FiltersBinding.inflate(layoutInflater)
        // The overlay layer and the back callback are in place before the presenter exists and
        // before any load starts.
        setContentView(binding?.root)
        binding?.run {
            val rootView: ViewGroup = root
            val overviewsLayerView: FrameLayout = overviewsLayer
            setOverviewLayers(rootView, overviewsLayerView)
        }

        setupVendorContainerClick()
        // The presenter must exist before setupViews and loadIntentFilters, because both hand it
        // on or call it.
        createPresenter()
        setupViews()
        loadIntentFilters()
        presenter.loadFilters(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a search still waiting in its 50 ms window so it cannot call the presenter after
        // the screen is destroyed.
        pendingSearch?.let { handler.removeCallbacks(it) }
        pendingSearch = null
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun hideProgress() {
        // Does nothing when progress was never shown, because the loading view is only created
        // there.
        viewLoading?.gone()
    }

    fun createPresenter() {
        val analyticsUtils: AnalyticsUtils = get()
        presenter = FiltersPresenter(this, analyticsUtils)
    }

    override fun showProgress() {
        // The loading view is added to the overlay layer once and is then only shown or hidden on
        // later calls.
        if (viewLoading == null) {
            viewLoading = CorporateLoadingView(this)
            overviewsLayer?.addView(viewLoading)
        }
        viewLoading?.visible()
    }

    fun setupRecycler() {
        binding?.run {
            activityFilterRvFilters.layoutManager = LinearLayoutManager(this@FiltersActivity)
            activityFilterRvVendors.layoutManager = LinearLayoutManager(this@FiltersActivity)

            // A throwaway layout manager supplies the default vertical orientation. The divider
            // drawable replaces the default only when it resolves, and only the vendor list gets
            // dividers.
            val dividerItemDecoration = DividerItemDecoration(this@FiltersActivity, LinearLayoutManager(this@FiltersActivity).orientation)
            this@FiltersActivity.drawable(DrawableIds.divider)?.run {
                dividerItemDecoration.setDrawable(this)
            }
            activityFilterRvVendors.addItemDecoration(dividerItemDecoration)
            // Scrolling the vendor results dismisses the keyboard opened by the search field.
            activityFilterRvVendors.hideKeyboardOnScroll(activityFilterEtVendorSearch)
        }
    }

    fun setupTabs() {
        binding?.run {
            // The listener keeps the binding it was given, so it must be added after inflation,
            // which onCreate ensures.
            activityFilterTabs.addOnTabSelectedListener(TabChangeListener(this, this@FiltersActivity))
        }
    }

    fun setupSearch() {
        binding?.run {
            ivSearch.visible()
            vendorLoading.gone()
            vendorLoading.indeterminateDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    root.context.color(ColorDimenIds.loadingColor),
                    BlendModeCompat.SRC_IN,
                )

            // The Done key only closes the keyboard. Searching is driven by the text watcher, not
            // by this action.
            activityFilterEtVendorSearch.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                    true
                } else {
                    false
                }
            }

            activityFilterEtVendorSearch.onBackPressedWhenKeyboardIsShown = {
                hideKeyboard()
            }

            activityFilterEtVendorSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

                // Debounce: each edit cancels the previously queued search and schedules a new
                // one. Typing "a" then "b" within 50 ms runs only one search, for "ab". The
                // Editable is read when the runnable fires, so it sees the latest text.
                override fun afterTextChanged(text: Editable) {
                    pendingSearch?.run {
                        handler.removeCallbacks(this)
                    }

                    val runnable = Runnable {
                        binding?.run {
                            ivSearch.gone()
                            vendorLoading.visible()
                        }

                        presenter.loadVendors(text.toString())
                    }

                    handler.postDelayed(runnable, 50)
                    pendingSearch = runnable
                }
            })

            // Every key event returns false here, so keys are never consumed and reach the view's
            // default handling.
            binding?.activityFilterEtVendorSearch?.setOnKeyListener { _: View, _: Int, _: KeyEvent ->
                when {
                    else -> false
                }
            }
        }
    }

    /**
     * Returns the filter's group, sector and name with action "native_filter". The "close_detail"
     * flag is copied from the launch intent with a default of false, and it is left out when that
     * intent carries no extras.
     */
    override fun onFilterSelected(filter: FilterGroup.Filter) {
        Intent().apply {
            action = "native_filter"
            putExtra("groupId", filter.groupId)
            putExtra("sectorId", filter.sectorId)
            putExtra("title", filter.name)
            intent?.extras?.let {
                putExtra("close_detail", it.getBoolean("close_detail", false))
            }

            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    /**
     * Resets the search view to its initial state.
     */
    private fun resetSearch() {
        binding?.run {
            hideKeyboardView(activityFilterEtVendorSearch)
            activityFilterTabs.getTabAt(0)?.select()
            activityFilterContainerVendors.gone()
            // Clearing the text fires the watcher, so a search for the empty string is still
            // queued 50 ms later. The next line empties the list right away.
            activityFilterEtVendorSearch.setText(null)
            setVendors(true, emptyList())
        }
    }

    companion object {

        /**
         * Method for launching [FiltersActivity] for a Result
         *
         * @param context The Activity Context that is launching this component
         * @param groupId The filter group id
         * @param sectorId The filter sector id
         */
        fun start(
            context: Activity,
            groupId: String?,
            sectorId: String?,
            title: String?,
            closeDetail: Boolean,
        ) {
            val intent = Intent(context, FiltersActivity::class.java).apply {
                putExtra("groupId", groupId)
                putExtra("sectorId", sectorId)
                putExtra("title", title)
                putExtra("close_detail", closeDetail)
            }
            // The caller receives the result under request code 11111 in its onActivityResult.
            context.startActivityForResult(intent, 11111)
        }
    }

    private class TabChangeListener(
        private val binding: FiltersBinding,
        private val activity: FiltersActivity,
    ) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Only the second tab opens the vendor search and focuses its field with the keyboard.
            // Selecting tab 0 changes nothing here, because closing is done by resetSearch and
            // hideVendorContainer.
            if (tab.position == 1) {
                binding.activityFilterContainerVendors.visible()
                activity.showKeyboard(binding.activityFilterEtVendorSearch)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabReselected(tab: TabLayout.Tab) = Unit
    }
}
