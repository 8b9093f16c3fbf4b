/*
 * Drives the header of a vendors directory screen: a city search field with an autocomplete
 * dropdown, a results count, a horizontal spotlight list, a collapsible notice and a dismissible
 * banner. The init block binds the views and builds the city adapter; bindCompanyCount then sets
 * visibility, wires the input's listeners and fills each section. Typed text is debounced by 50 ms
 * on a main-thread Handler and sent to the presenter's searchCityOptions, with this holder passed
 * as the CitySearchView so showCities, setDropdownHeight and hideEmptyState can be invoked on it.
 * The ignoreTextChanges flag is shared between binding and the text watcher, so text set during
 * binding is not treated as a user search. Dropdown height depends on headerOffset, which is
 * recomputed whenever the banner's measured height is posted.
 */
package app.vendors.ui2

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.statusBarHeight
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.design_system.classes.GPIcon
import com.bravatec.android.lib.design_system.views.gpbanner.GPBanner
import com.bravatec.android.lib.design_system.views.gpbanner.model.GPBannerType
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import kotlin.properties.Delegates
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import providers.CitySearchView
import providers.VendorsDirectoryView
import resources.ColorDimenIds
import resources.DimenRes
import resources.DrawableIds
import resources.StringResources
import resources.ViewIds
import user.UserProvider

/**
 * isFlavorUS is only passed on to the city adapter; hasCovid19Announcement gates the notice;
 * preferencesProvider stores the notice dismissal time and the per-group banner-closed flags.
 */
class VendorsHeaderViewHolder(
        private val vendorsPresenter: VendorsDirectoryView,
        private val itemView: View,
        private val userProvider: UserProvider,
        isFlavorUS: Boolean,
        private val hasCovid19Announcement: Boolean,
        private val preferencesProvider: PreferencesProvider
) : CitySearchView, CityAutoCompleteAdapter.CitySearchBoxListener {

    /**
     * These views are filled by bindViews during init, and most uses go through safe calls, so an
     * absent view is skipped.
     */
    private var containerLayout: ConstraintLayout? = null
    private var cityInput: InstantAutoComplete? = null
    private var searchLayout: RelativeLayout? = null
    private var resultsCountText: TextView? = null
    private var loadingBar: ProgressBar? = null
    private var emptyLayout: LinearLayout? = null
    private var filledLayout: LinearLayout? = null
    private var statusText: TextView? = null
    private var secondaryText: TextView? = null
    private var filterLayout: LinearLayout? = null
    private var listView: RecyclerView? = null
    private var covidView: View? = null
    private var expandText: TextView? = null
    private var expandIcon: TextView? = null
    private var dismissView: View? = null
    private var banner: GPBanner? = null
    
    /**
     * Extra pixels added to the header height in computeDropdownHeight; it stays 0 while the
     * banner is not visible.
     */
    private var headerOffset = 0

    // Recomputes the dropdown offset whenever the banner height changes
    private var bannerHeight: Int by Delegates.observable(0) { _, _, newValue ->
        headerOffset = if (banner?.visibility == View.VISIBLE) {
            // Example: banner 120 px, emptyStateHeight 200 px and statusBar 24 px give an offset
            // of 344 px, which lowers the dropdown's maximum by the same amount.
            newValue + itemView.resources.getDimension(DimenRes.emptyStateHeight).toInt() + itemView.resources.getDimension(DimenRes.statusBar).toInt()
        } else {
            0
        }
        // setDropdownHeight clamps to computeDropdownHeight again, so passing that value simply
        // applies the new maximum.
        setDropdownHeight(computeDropdownHeight())
    }

    // Search Engine states
    private var ignoreTextChanges = false
    /**
     * Text as it was before the latest edit, captured in beforeTextChanged and compared in the
     * debounced runnable to skip searches when the text is unchanged.
     */
    private var lastText: String? = null
    
    /**
     * Last scheduled debounce runnable, kept so the next keystroke can cancel it.
     */
    private var pendingRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    private val cityAdapter: CityAutoCompleteAdapter

    /**
     * cityAdapter is a val and must be assigned here; bindViews runs first so the banner's height
     * post is queued, and the observer it triggers only runs after init has finished.
     */
    init {
        vendorsPresenter.setCitySearchBoxListener(this)
        bindViews(itemView)
        cityAdapter = CityAutoCompleteAdapter(itemView.context, vendorsPresenter, this, isFlavorUS)
    }

    /**
     * The whole body is wrapped in a catch of Throwable that only prints the stack trace, so a
     * failure part way leaves the remaining sections unbound.
     */
    fun bindCompanyCount(numCompanies: Int) {
        try {
            // Set before setText on the input below: that call fires the watcher, whose runnable
            // sees the flag, resets it to false and shows the city list instead of starting a
            // search.
            ignoreTextChanges = true
            
            // Zero shows the empty layout; one uses the singular string; larger counts are
            // locale-formatted first, e.g. 1234 becomes "1,234" in a US locale.
            when {
                numCompanies == 0 -> {
                    resultsCountText?.gone()
                    emptyLayout?.visible()
                }
                numCompanies == 1 -> {
                    resultsCountText?.visible()
                    emptyLayout?.gone()
                    resultsCountText?.text = itemView.resources.getString(StringResources.vendors_search_placeholder_number_singular, numCompanies)
                }
                else -> {
                    resultsCountText?.visible()
                    emptyLayout?.gone()
                    val formattedNumber = NumberFormat.getInstance().format(numCompanies)
                    resultsCountText?.text = itemView.resources.getString(StringResources.vendors_search_placeholder_number, formattedNumber)
                }
            }
            
            // Tints the indeterminate spinner with the primary colour using SRC_IN, so only the
            // spinner's own pixels take the colour.
            loadingBar?.let { bar ->
                bar.indeterminateDrawable.setColorFilter(
                    bar.context.color(ColorDimenIds.primary).let { 
                        androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(it, androidx.core.graphics.BlendModeCompat.SRC_IN)
                    }
                )
            }
            
            // Starts from a clean state: input unfocused, dropdown dismissed, search layout and
            // spinner hidden.
            hideEmptyState()
            
            cityInput?.let { textInput ->
                textInput.dropDownVerticalOffset = 0.5f.toPx().toInt()
                textInput.setVerticalFadingEdgeEnabled(false)
                textInput.citySearchBoxListener = this
                textInput.setAdapter(cityAdapter)
                textInput.setDropDownHeight(computeDropdownHeight())
                
                // Clears the presenter's loading flag before the dropdown is shown;
                // showDropDownIfFocused does nothing unless the input has focus.
                textInput.setOnClickListener {
                    vendorsPresenter.setLoading(false)
                    showDropDownIfFocused(it)
                }
                
                // On focus, an empty field lists all cities (null query); a non-empty field only
                // searches again while the presenter is loading, choosing logged-out items, a
                // presenter-driven search or a search on the current text. On blur, the keyboard
                // and list are hidden and the text is reset to the presenter's search text, which
                // fires the watcher again.
                textInput.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        searchLayout?.visible()
                        vendorsPresenter.showFilters()
                        val et = v as InstantAutoComplete
                        if (et.text.toString().isEmpty()) {
                            searchCities(null)
                        } else {
                            if (vendorsPresenter.isLoading()) {
                                if (vendorsPresenter.isFiltered()) {
                                    if (!userProvider.currentUser().isLogged) {
                                        cityAdapter.showLoggedOutItems()
                                        showDropDownIfFocused(v)
                                    } else {
                                        vendorsPresenter.searchCityOptions(null, this, true)
                                    }
                                } else {
                                    // The let only guards against a null input; the search uses
                                    // the text read from the focused view.
                                    cityInput?.let { searchCities(et.text.toString()) }
                                }
                            }
                        }
                    } else {
                        vendorsPresenter.getActivity()?.let { activity ->
                            activity.hideKeyboard(cityInput)
                        }
                        searchLayout?.gone()
                        vendorsPresenter.setCityListVisible(false)
                        (v as InstantAutoComplete).setText(vendorsPresenter.getSearchText())
                    }
                }
                
                textInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable) {}
                    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                        lastText = charSequence.toString()
                    }
                    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                        // Debounce text changes before reacting to them
                        pendingRunnable?.let { handler.removeCallbacks(it) }
                        val r = Runnable {
                            // A suppressed or saved state resets the flag, shows the list and
                            // stops loading; this is the only place the flag returns to false.
                            if (!ignoreTextChanges && !vendorsPresenter.isSaved()) {
                                val text = vendorsPresenter.getSearchText()
                                // With no presenter search text, an emptied field only toggles the
                                // search layout by filter state and hides the spinner; any other
                                // text searches only if it differs from lastText.
                                if (text.isNullOrEmpty()) {
                                    if (charSequence.toString().isEmpty()) {
                                        if (vendorsPresenter.isFiltered()) {
                                            searchLayout?.visible()
                                        } else {
                                            searchLayout?.gone()
                                        }
                                        loadingBar?.gone()
                                    } else if (lastText != charSequence.toString()) {
                                        searchCities(charSequence)
                                    }
                                } else {
                                    // With presenter search text present, the new text is searched
                                    // only while loading; otherwise the existing list is just
                                    // shown again.
                                    if (vendorsPresenter.isLoading()) {
                                        searchCities(charSequence)
                                    } else {
                                        vendorsPresenter.setCityListVisible(true)
                                    }
                                }
                            } else {
                                ignoreTextChanges = false
                                vendorsPresenter.setCityListVisible(true)
                                vendorsPresenter.setLoading(false)
                            }
                        }
                        handler.postDelayed(r, 50)
                        pendingRunnable = r
                    }
                })
                // Runs while ignoreTextChanges is still true, so the watcher it fires does not
                // start a search.
                cityInput?.setText(vendorsPresenter.getSearchText())
            }
            
            // An empty search shows the search panel and hides the filled summary; a non-empty one
            // does the reverse.
            val text = vendorsPresenter.getSearchText()
            if (text.isNullOrEmpty()) {
                containerLayout?.visible()
                filledLayout?.gone()
            } else {
                containerLayout?.gone()
                filledLayout?.visible()
            }
            
            // The status label is highlighted while the search panel is visible and uses the
            // primary colour otherwise.
            if (containerLayout?.visibility == View.VISIBLE) {
                statusText?.setTextColor(itemView.context.color(ColorDimenIds.highlight))
            } else {
                statusText?.setTextColor(itemView.context.color(ColorDimenIds.primary))
            }
            
            val spotlightCount = vendorsPresenter.getSpotlightCount()
            filterLayout?.visibleOrGone(spotlightCount > 0)
            
            if (spotlightCount > 0) {
                listView?.let { rv ->
                    rv.layoutManager = LinearLayoutManager(vendorsPresenter.getActivity(), LinearLayoutManager.HORIZONTAL, false)
                    // The divider is added only when none exist, so binding again does not stack
                    // dividers; the layout manager and adapter are still replaced on every bind.
                    if (rv.itemDecorationCount == 0) {
                        val itemDivider = DividerItemDecoration(vendorsPresenter.getActivity(), LinearLayoutManager.HORIZONTAL)
                        rv.context.drawable(DrawableIds.listDivider)?.let { divider ->
                            itemDivider.setDrawable(divider)
                        }
                        rv.addItemDecoration(itemDivider)
                    }
                    rv.adapter = SpotlightAdapter(vendorsPresenter)
                }
            }
            
            // The notice always starts collapsed; tapping it expands it, and dismissing stores the
            // current time, which shouldShowCovidNotice reads back.
            covidView?.visibleOrGone(shouldShowCovidNotice())
            setExpanded(false)
            
            covidView?.setOnClickListener { setExpanded(true) }
            dismissView?.setOnClickListener {
                preferencesProvider.putLong(key = "covid19LastShownTimestamp", value = Date().time)
                covidView?.gone()
            }
            
            // The banner is initialised only when it will be shown.
            val bannerVisible = shouldShowBanner()
            banner?.visibleOrGone(bannerVisible)
            if (bannerVisible) showBanner()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun onSecondaryClick() {
        vendorsPresenter.clearVendors()
    }

    /**
     * Does nothing when the panel is already visible.
     */
    fun showSearchPanel() {
        if (containerLayout?.visibility == View.VISIBLE) {
            return
        }
        statusText?.setTextColor(itemView.context.color(ColorDimenIds.highlight))
        containerLayout?.visible()
    }

    /**
     * Example: screen 2000 px, status bar 60, spacing4 16 at top and bottom, header 300 - 48 + 0 =
     * 252, search layout 56 gives 2000 - 60 - 16 - 252 - 56 - 16 = 1600; float parts are truncated
     * by toInt.
     */
    fun computeDropdownHeight(): Int {
        val res = itemView.resources
        val screenHeight = res.displayMetrics.heightPixels
        val statusBarHeight = itemView.context.statusBarHeight
        val topSpacing = res.getDimension(DimenRes.spacing4)
        val bottomSpacing = res.getDimension(DimenRes.spacing4)
        val headerHeight = res.getDimension(DimenRes.vendorsHeaderHeight) - res.getDimension(DimenRes.tabLayoutHeight) + headerOffset
        val searchLayoutHeight = res.getDimension(DimenRes.vendorsSearchLayoutHeight)
        
        return (screenHeight - statusBarHeight - topSpacing - headerHeight - searchLayoutHeight - bottomSpacing).toInt()
    }

    /**
     * Hides the results layout and shows the spinner until showCities hides it; null and empty
     * input both become a null query, with false as the third argument, unlike the filtered
     * logged-in path in the focus listener.
     */
    fun searchCities(charSequence: CharSequence?) {
        searchLayout?.gone()
        loadingBar?.visible()
        if (charSequence != null) {
            val searchQuery = if (charSequence.isNotEmpty()) charSequence.toString() else null
            vendorsPresenter.searchCityOptions(searchQuery, this, false)
        } else {
            vendorsPresenter.searchCityOptions(null, this, false)
        }
    }

    /**
     * Does nothing when the presenter has no banner; closing stores the per-group flag and hides
     * the view, and the action opens the banner's link URL.
     */
    fun showBanner() {
        vendorsPresenter.getBanner()?.let { bannerObj ->
            banner?.initialize(
                title = bannerObj.title,
                message = bannerObj.link.title,
                icon = GPIcon.Url(bannerObj.icon),
                bannerType = GPBannerType.Default,
                onCloseClicked = {
                    saveBannerClosed()
                    banner?.gone()
                },
                onActionClicked = { vendorsPresenter.openVendorPage(bannerObj.link.url) }
            )
        }
    }

    fun shouldShowBanner(): Boolean {
        return vendorsPresenter.getBanner() != null && !isBannerClosed()
    }

    /**
     * Shows the notice only when the announcement flag is set and the last dismissal is over a
     * week old; the default of 0 means it shows until first dismissed. Example: a dismissal three
     * days ago is after the one-week-ago date, so the result is false.
     */
    fun shouldShowCovidNotice(): Boolean {
        val timeStamp = preferencesProvider.getLong(key = "covid19LastShownTimestamp", defaultValue = 0L)
        val c = Calendar.getInstance()
        c.add(Calendar.WEEK_OF_YEAR, -1)
        val date = c.time
        return hasCovid19Announcement && date.after(Date(timeStamp))
    }

    /**
     * The key includes the presenter's group id, so closing the banner for one group does not hide
     * it for another.
     */
    fun isBannerClosed(): Boolean {
        return preferencesProvider.getBoolean(key = "vendorsBannerClose_${vendorsPresenter.getGroupId()}")
    }

    fun saveBannerClosed() {
        preferencesProvider.putBoolean(key = "vendorsBannerClose_${vendorsPresenter.getGroupId()}", value = true)
    }

    /**
     * The banner height is read in a post so it is taken after layout; assigning it triggers the
     * bannerHeight observer.
     */
    fun bindViews(view: View) {
        view.apply {
            containerLayout = findViewById(ViewIds.containerLayout)
            cityInput = findViewById(ViewIds.cityInput)
            searchLayout = findViewById(ViewIds.searchLayout)
            resultsCountText = findViewById(ViewIds.resultsCountText)
            loadingBar = findViewById(ViewIds.loadingBar)
            emptyLayout = findViewById(ViewIds.emptyLayout)
            filledLayout = findViewById(ViewIds.filledLayout)
            statusText = findViewById(ViewIds.statusText)
            secondaryText = findViewById(ViewIds.secondaryText)
            filterLayout = findViewById(ViewIds.filterLayout)
            listView = findViewById(ViewIds.listView)
            covidView = findViewById(ViewIds.covidView)
            expandText = findViewById(ViewIds.expandText)
            expandIcon = findViewById(ViewIds.expandIcon)
            dismissView = findViewById(ViewIds.dismissView)
            
            banner = findViewById<GPBanner>(ViewIds.banner).apply {
                post { bannerHeight = height }
            }
        }
        
        // Tapping the search layout clears the text if any, otherwise just collapses the search
        // state.
        searchLayout?.setOnClickListener {
            clearCities()
        }
        
        statusText?.setOnClickListener {
            showSearchPanel()
        }
        
        secondaryText?.setOnClickListener {
            onSecondaryClick()
        }
    }

    /**
     * Showing the empty state performs the same steps as hiding it.
     */
    override fun showEmptyState() {
        hideEmptyState()
    }

    /**
     * Exceptions are caught and printed so a failure here does not propagate to callers.
     */
    override fun hideEmptyState() {
        try {
            cityInput?.let { 
                it.clearFocus()
                it.dismissDropDown()
            }
            searchLayout?.gone()
            loadingBar?.gone()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Reports whether the city input has focus, and false when there is no input.
     */
    override fun isEmpty(): Boolean {
        return cityInput?.hasFocus() ?: false
    }

    /**
     * Applies the smaller of the requested height and the computed maximum, e.g. a request of 2000
     * with a maximum of 1600 sets 1600.
     */
    override fun setDropdownHeight(height: Int) {
        cityInput?.let { textInput ->
            val dropDownHeight = computeDropdownHeight()
            val finalHeight = if (height >= dropDownHeight) dropDownHeight else height
            textInput.setDropDownHeight(finalHeight)
        }
    }

    /**
     * Collapsed, the notice gets a trailing " " plus a read-more word that is clickable, not
     * underlined and 80 % size; expanded, it shows the plain notice and reveals the icon.
     */
    fun setExpanded(isExpanded: Boolean) {
        val ssb = SpannableStringBuilder(expandText!!.context.getString(StringResources.covid_19_notice))
        if (!isExpanded) {
            val expand = itemView.resources.getString(StringResources.covid_19_read_more)
            ssb.append(" ").append(expand)
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    setExpanded(true)
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, ssb.length - expand.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Both spans cover only the appended read-more text, from its start index to the end
            // of the builder.
            ssb.setSpan(RelativeSizeSpan(0.8f), ssb.length - expand.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        expandText?.text = ssb
        expandIcon?.visibility = if (isExpanded) View.VISIBLE else View.GONE
    }

    /**
     * Non-empty text is cleared through setText, which fires the debounced watcher; empty text
     * just hides the search state.
     */
    override fun clearCities() {
        if (cityInput?.text?.isNotEmpty() == true) {
            clearSearchText()
        } else {
            hideEmptyState()
        }
    }

    /**
     * Posted so the dropdown opens after the current click or focus handling completes; it is
     * skipped unless the view is a focused InstantAutoComplete.
     */
    fun showDropDownIfFocused(view: View) {
        if (view is InstantAutoComplete && view.hasFocus()) {
            view.post {
                view.showDropDown()
            }
        }
    }

    /**
     * Items are always pushed to the adapter, but the dropdown only opens while loading or when
     * there is no search text; the results layout is then shown and the spinner hidden either way.
     */
    override fun showCities(items: List<Provider.City>?, searchText: String?, showOnlyHighlightedItems: Boolean) {
        try {
            cityAdapter.updateItems(items, searchText, true, showOnlyHighlightedItems)
            if (vendorsPresenter.isLoading() || searchText.isNullOrEmpty()) {
                cityInput?.let { showDropDownIfFocused(it) }
            }
            searchLayout?.visible()
            loadingBar?.gone()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Setting empty text fires the text watcher, which then handles the emptied field.
     */
    fun clearSearchText() {
        cityInput?.setText("")
    }
}
