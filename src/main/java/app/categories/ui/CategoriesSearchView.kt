/*
 * Binds one row of a categories list, which is a top search box, a bottom search box or a category
 * entry with an expand arrow, and connects the two autocomplete inputs to the presenter.
 * bindCategory decides which of three containers is shown. The search-box paths attach click,
 * focus and text listeners, then restore the presenter's search text into the input. Typing is
 * debounced through one pending Runnable on the main handler, and a per-box suppression flag makes
 * the first run after binding only reveal the search instead of sending a query. The presenter
 * calls back through SuggestSearchBoxListener, and results go to whichever input has focus,
 * through a suggestion adapter that both inputs share.
 */
package app.categories.ui

import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import categories.Category as Category2
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.android.extensions.getResourceIdFromMipmap
import com.bravatec.android.lib.android.extensions.statusBarHeight
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.components.SearchBoxState
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import providers.ProviderSearchView
import providers.SuggestSearchBoxListener

/**
 * Child views are looked up once in init, so the row layout must already be inflated. presenter
 * may be null; every call on it is null-safe, so search actions then do nothing and autocomplete
 * counts as off.
 */
class CategoriesSearchView(
    private val presenter: ProviderSearchView?,
    private val view: View,
    private val isNativeVendorWithSpotlightsCatalog: Boolean) : SuggestSearchBoxListener {
    /**
     * Receives the top box's visibility as it was before a toggle: true when the box was open and
     * is now being collapsed.
     */
    private var visibilityListener: ((Boolean) -> Unit)? = null

    private var defaultSearchBox: ConstraintLayout? = null
    private var topTitle: TextView? = null
    private var topLink: TextView? = null
    private var topSearchFooter : View? = null
    private var topInput: InstantAutoComplete? = null
    private var topSearchButton : TextView? = null

    private var categoryView: ConstraintLayout? = null
    private var arrowImage: ImageView? = null

    private var bottomSearchBox: ConstraintLayout? = null
    private var dropDownAnchor: View? = null
    private var bottomInput: InstantAutoComplete? = null

    /**
     * The debounce task now waiting on mainHandler. Both inputs' watchers share this one slot, so
     * a keystroke in either box cancels the other box's pending run.
     */
    private var pendingRunnable: Runnable? = null
    // Set while a box is bound, so the text restored into it does not start a search
    private var topSuppressed = false
    private var bottomSuppressed = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One adapter feeds both drop-downs; showResults and updateBottomSuggestions replace its
     * contents for whichever input has focus.
     */
    private val suggestAdapter = SuggestAdapter(presenter, this, view.context)

    /**
     * EXPAND_ANIM_DURATION_MS times the layout transition, STEP_DURATION_MS delays
     * refreshSuggestions after a box gains focus, and the arrow turns between 0 and 180 degrees
     * over ARROW_ANIM_DURATION_MS.
     */
    companion object {
        const val EXPAND_ANIM_DURATION_MS = 100L
        const val STEP_DURATION_MS = 500L
        const val ROTATION_START = 180f
        const val ROTATION_END = 0f
        const val ARROW_ANIM_DURATION_MS = 300L
    }

    fun setOnVisibilityChange(listener: ((Boolean) -> Unit)?) { visibilityListener = listener }

    /**
     * Runs after the property initialisers above, so every view field is set before any bind call
     * reaches it.
     */
    init {
        bindViews(view)
    }

    private fun onTopLinkClick(clickedView: View) {
        toggleTopSearch()
    }

    /**
     * Tapping an input that already has focus causes no focus change, so the drop-down is reopened
     * here, but only when autocomplete is on.
     */
    private fun onTopInputClick(complete: InstantAutoComplete, clickedView: View) {
        val isAutocompleteEnabled = presenter?.isAutocompleteEnabled() ?: false
        if (isAutocompleteEnabled) {
            complete.showDropDown()
        }
    }

    private fun onTopFocusChange(
        complete: InstantAutoComplete,
        focusedView: View,
        hasFocus: Boolean
    ) {
        // On gaining focus the presenter's search is reset, suggestions are refreshed half a
        // second later, and a search is opened. With empty text or autocomplete on, the query is
        // null, so only non-empty text with autocomplete off is passed as broadSearch.
        if (hasFocus) {
            FirebaseAnalytics.getInstance(focusedView.context)
                .logEvent("categories_list_search_box_top", null)

            presenter?.resetSearch()

            // Posted on a new Handler rather than mainHandler, so removing the pending debounce
            // task never cancels this refresh.
            Handler(Looper.getMainLooper()).postDelayed({
                presenter?.refreshSuggestions()
            }, STEP_DURATION_MS)

            if (complete.text.toString().isEmpty()) {
                searchWith(null)
                return
            }

            val isAutocompleteEnabled = presenter?.isAutocompleteEnabled() ?: false
            if (isAutocompleteEnabled) {
                searchWith(null)
            } else {
                val searchText = complete.text.toString()
                searchWith(searchText)
            }
        } else {
            // Losing focus only refreshes suggestions; the top box changes no visibility or size
            // state here.
            presenter?.refreshSuggestions()
        }
    }

    private fun onBottomInputClick(complete: InstantAutoComplete, clickedView: View) {
        val isAutocompleteEnabled = presenter?.isAutocompleteEnabled() ?: false
        if (isAutocompleteEnabled) {
            // The drop-down is anchored to the separate anchor view before it opens, not to the
            // input itself.
            dropDownAnchor?.let { anchor ->
                complete.setDropDownAnchor(anchor.id)
            }
            complete.showDropDown()
        }
    }

    private fun onBottomFocusChange(
        complete: InstantAutoComplete,
        focusedView: View,
        hasFocus: Boolean
    ) {
        // Both gaining and losing focus are reported to the presenter, which the top box's focus
        // handler does not do.
        presenter?.setSearchVisible(hasFocus)
        if (hasFocus) {
            FirebaseAnalytics.getInstance(focusedView.context)
                .logEvent("categories_list_search_box_bottom", null)

            presenter?.let { searchView ->
                searchView.resetSearch()
                Handler(Looper.getMainLooper()).postDelayed({
                    searchView.refreshSuggestions()
                }, STEP_DURATION_MS)
            }

            if (complete.text.toString().isEmpty()) {
                searchWith(null)
                return
            }

            // The opposite of the top box: here the text is passed only when autocomplete is on,
            // and null otherwise.
            val isAutocompleteEnabled = presenter?.isAutocompleteEnabled() ?: false
            val searchText = if (isAutocompleteEnabled) {
                complete.text.toString()
            } else {
                null
            }
            searchWith(searchText)
        } else {
            // Losing focus also returns the box to NORMAL size, undoing the LARGE or SMALL state
            // the text watcher sets.
            presenter?.apply {
                refreshSuggestions()
                setSearchState(SearchBoxState.SearchBoxSize.NORMAL)
            }
        }
    }

    /**
     * Submits the typed text at once and skips the debounce; search handles the empty case.
     */
    private fun onTopSearchButtonClick(clickedView: View) {
        search(topInput?.text.toString())
    }

    private fun onBottomSearchButtonClick(clickedView: View) {
        search(bottomInput?.text.toString())
    }

    /**
     * These accessors are what the anonymous TextWatcher objects and their Runnables call to reach
     * this instance's state.
     */
    private fun getTopInput() = topInput

    private fun getPresenter() = presenter

    private fun isBottomSuppressed() = bottomSuppressed

    private fun isTopSuppressed() = topSuppressed

    private fun getMainHandler() = mainHandler

    private fun dispatchSearch(sequence: CharSequence) = searchWith(sequence)

    private fun getPendingRunnable() = pendingRunnable

    private fun setBottomSuppressed(value: Boolean) {
        bottomSuppressed = value
    }

    private fun setTopSuppressed(value: Boolean) {
        topSuppressed = value
    }

    private fun setPendingRunnable(runnable: Runnable?) {
        pendingRunnable = runnable
    }

    /**
     * The top flag is set before setupTopSearchInput restores the saved text, so the watcher's
     * first debounced run only makes the search visible. A null category leaves the row unchanged,
     * and any exception is printed and swallowed.
     */
    private fun showTopSearchBox(category: Category2?) {
        category ?: return
        runCatching {
            topSuppressed = true
            val title = if (isNativeVendorWithSpotlightsCatalog)
                view.resources.getText(R.string.common_ma_preview_categories_top_searchbox_title_native)
            else
                view.resources.getText(R.string.common_ma_preview_categories_top_searchbox_title)

            topTitle?.apply {
                text = title
            }

            topLink?.apply {
                // The link offers the opposite of the input's current state: "show" when the input
                // is gone, "hide" otherwise.
                text = if (topInput?.visibility == View.GONE) {
                    context.getText(R.string.common_ma_preview_categories_top_searchbox_show)
                } else {
                    context.getText(R.string.common_ma_preview_categories_top_searchbox_hide)
                }

                // OR-ing keeps the existing paint flags and adds the underline.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener { onTopLinkClick(it) }
            }

            setupTopSearchInput()
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Fills the category row. The arrow is shown only for a category with at least one
     * subcategory; otherwise it is made invisible and still takes its space.
     */
    private fun showCategory(category: Category2?) {
        category ?: return
        runCatching {
            val categoryIcon = view.findViewById<ImageView>(R.id.category_icon)
            val categoryName = view.findViewById<TextView>(R.id.category_name)
            categoryName.text = category.name()
            categoryIcon.setImageResource(view.context.getResourceIdFromMipmap(category.iconName()))
            arrowImage?.apply {
                if (!category.subcategories().isNullOrEmpty()) {
                    visible()
                    if (category.isExpanded())
                        // firstDrawing true gives a zero duration, so a freshly bound row snaps to
                        // its angle instead of animating.
                        rotateArrowDown(true)
                    else
                        rotateArrowUp(true)
                } else
                    invisible()
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    fun rotateArrowUp(firstDrawing: Boolean) {
        // The animation always starts from ROTATION_START, so an arrow resting at another angle
        // jumps there before it turns to 0.
        val objectAnimator = ObjectAnimator.ofFloat(
            arrowImage, View.ROTATION, ROTATION_START, ROTATION_END)
        arrowImage?.let {
            objectAnimator.apply {
                duration = if (firstDrawing) 0 else ARROW_ANIM_DURATION_MS
            }.start()
        }
    }

    fun rotateArrowDown(firstDrawing: Boolean) {
        val objectAnimator = ObjectAnimator.ofFloat(
            arrowImage, View.ROTATION, ROTATION_END, ROTATION_START)
        arrowImage?.let {
            objectAnimator.apply {
                duration = if (firstDrawing) 0 else ARROW_ANIM_DURATION_MS
            }.start()
        }
    }

    /**
     * Screen height minus the status bar and a fixed stack of margins and the search box size, all
     * in pixels, truncated to an int at the end. For example, with a 2000 px screen, 80 px status
     * bar, three 48 px extra large margins, a 120 px box less an 8 px small margin, and a 32 px
     * large margin: 2000-80-144-112-32 = 1632.
     */
    private fun computeDropDownHeight(): Int {
        return view.resources.run {
            (displayMetrics.heightPixels -
                    view.context.statusBarHeight -
                    getDimension(R.dimen.vertical_margin_extra_large) -
                    getDimension(R.dimen.vertical_margin_extra_large) -
                    (getDimension(R.dimen.common_ma_preview_categories_se_size) -
                    getDimension(R.dimen.vertical_margin_small)) -
                    getDimension(R.dimen.vertical_margin_large) -
                    getDimension(R.dimen.vertical_margin_extra_large)).toInt()
        }
    }

    /**
     * Empty text becomes null, so openSearch gets either a non-empty query or null: "" gives null,
     * "tea" gives "tea". This instance is passed as the listener for results.
     */
    private fun searchWith(s: CharSequence?) {
        presenter?.openSearch(
            broadSearch = s?.toString()?.takeIf { it.isNotEmpty() },
            searchBoxListener = this
        )
    }

    /**
     * Clears the bottom box's text, focus and drop-down, then shows the presenter's suggestions
     * and hides the keyboard. Any exception is printed and swallowed.
     */
    fun resetBottomSearch() {
        runCatching {
            bottomInput?.apply {
                setText(null)
                clearFocus()
                dismissDropDown()
            }
            presenter?.apply {
                showSuggestions()
                getActivity()?.hideKeyboard(bottomInput)
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * showEmptyState runs first; it drops focus and restores text only if one of the inputs is
     * focused. The input, footer and button are then hidden and the change animated.
     */
    fun collapseTopSearch() {
        showEmptyState()

        topInput?.gone()
        topSearchFooter?.gone()
        topSearchButton?.gone()

        topLink?.apply {
            text = view.resources.getText(R.string.common_ma_preview_categories_top_searchbox_show)
        }

        animateLayoutChange()
    }

    /**
     * hideEmptyState runs first, so a focused input loses focus and keyboard before its listeners
     * are set.
     */
    private fun setupTopSearchInput() {
        hideEmptyState()

        topInput?.apply {
            dropDownVerticalOffset = 0.5f.toPx().toInt()
            setVerticalFadingEdgeEnabled(false)
            setAdapter(suggestAdapter)
            dropDownHeight = computeDropDownHeight()
            setOnClickListener { onTopInputClick(this, it) }

            setOnFocusChangeListener { focusedView, hasFocus ->
                onTopFocusChange(this, focusedView, hasFocus)
            }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(body: Editable) {}
                override fun beforeTextChanged(body: CharSequence, start: Int, before: Int,
                        count: Int) {}
                override fun onTextChanged(body: CharSequence, start: Int, before: Int,
                        count: Int) {
                    // Debounce: only the latest change runs after the delay
                    val previousRunnable = getPendingRunnable()
                    if (previousRunnable != null) {
                        getMainHandler().removeCallbacks(previousRunnable)
                    }

                    val newRunnable = Runnable {
                        val presenter = getPresenter()
                        // First run after binding: the flag is cleared and the search only made
                        // visible, so the restored text is not sent as a new query.
                        if (isTopSuppressed() && presenter != null) {
                            setTopSuppressed(false)
                            presenter.setSearchVisible(true)
                        } else {
                            // If the presenter already holds a query, autocomplete decides between
                            // querying with the current text and just showing the existing search.
                            // Otherwise any non-empty text starts a search, and empty text does
                            // nothing.
                            val searchText = presenter?.getSearchText()
                            if (presenter != null && searchText?.isNotEmpty() == true) {
                                if (presenter.isAutocompleteEnabled()) {
                                    dispatchSearch(body)
                                } else {
                                    presenter.setSearchVisible(true)
                                }
                            } else if (body.toString().isNotEmpty()) {
                                dispatchSearch(body)
                            }
                        }
                    }

                    // A 50 ms window: typing "abc" inside it posts three runnables but removes the
                    // first two, so only the last one runs.
                    getMainHandler().postDelayed(newRunnable, 50)
                    setPendingRunnable(newRunnable)
                }
            })

            // The text is restored after the watcher is attached, and this is what triggers the
            // suppressed first run.
            presenter?.let { searchView ->
                setText(searchView.getSearchText())
            }
        }
    }

    /**
     * resetBottomSearch clears any previous text, focus and keyboard before the box is bound to
     * the presenter.
     */
    private fun setupBottomSearchInput() {
        resetBottomSearch()

        bottomInput?.apply {
            presenter?.bindSearchBox(this)
            dropDownVerticalOffset = 0.5f.toPx().toInt()
            setVerticalFadingEdgeEnabled(false)
            setAdapter(suggestAdapter)
            dropDownHeight = computeDropDownHeight()
            setOnClickListener { onBottomInputClick(this, it) }

            setOnFocusChangeListener { focusedView, hasFocus ->
                onBottomFocusChange(this, focusedView, hasFocus)
            }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {}
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int,
                        after: Int) {}
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int,
                        count: Int) {
                    // Debounce: only the latest change runs after the delay
                    val previousRunnable = getPendingRunnable()
                    if (previousRunnable != null) {
                        getMainHandler().removeCallbacks(previousRunnable)
                    }

                    val newRunnable = Runnable {
                        // Without a presenter the debounced run does nothing.
                        val presenter = getPresenter() ?: return@Runnable

                        if (isBottomSuppressed()) {
                            setBottomSuppressed(false)
                            presenter.setSearchVisible(true)
                            return@Runnable
                        }

                        // The box size follows the text: non-empty text always gives LARGE; empty
                        // text gives SMALL only from LARGE, so NORMAL stays NORMAL.
                        if (charSequence.isNotEmpty()) {
                            presenter.setSearchState(SearchBoxState.SearchBoxSize.LARGE)
                        } else if (presenter.getSearchState() ==
                                SearchBoxState.SearchBoxSize.LARGE) {
                            presenter.setSearchState(SearchBoxState.SearchBoxSize.SMALL)
                        }

                        // The query decision after this matches the top watcher's.
                        val searchText = presenter.getSearchText()

                        if (searchText?.isNotEmpty() == true) {
                            if (presenter.isAutocompleteEnabled()) {
                                dispatchSearch(charSequence)
                            } else {
                                presenter.setSearchVisible(true)
                            }
                        } else if (charSequence.toString().isNotEmpty()) {
                            dispatchSearch(charSequence)
                        } else {
                                // With neither a held query nor typed text, both drop-downs are
                                // closed.
                                getTopInput()?.dismissDropDown()
                                dismissDropDown()
                        }
                    }

                    getMainHandler().postDelayed(newRunnable, 50)
                    setPendingRunnable(newRunnable)
                }
            })

            // This repeats the top box's restore step, relying on bottomSuppressed set in
            // bindBottomSearch.
            setText(presenter?.getSearchText())
        }

    }

    private fun toggleTopSearch() {
        // A null top input counts as gone, so toggling then calls showSearchBox.
        val visible = (topInput?.visibility ?: View.GONE) == View.VISIBLE
        if (visible) {
            collapseTopSearch()
        } else {
            showSearchBox()
        }
        visibilityListener?.invoke(visible)
    }

    /**
     * Each child is looked up once. If the layout lacks an id, its field stays null and the
     * null-safe calls on that field do nothing.
     */
    private fun bindViews(view: View) {
        defaultSearchBox = view.findViewById(R.id.default_searchbox)
        topTitle = view.findViewById(R.id.top_title)
        topLink = view.findViewById(R.id.top_link)
        topSearchFooter = view.findViewById(R.id.top_search_footer)
        topInput = view.findViewById(R.id.top_input)

        categoryView = view.findViewById(R.id.category_view)
        arrowImage = view.findViewById(R.id.arrow_image)

        bottomSearchBox = view.findViewById(R.id.bottom_searchbox)
        dropDownAnchor = view.findViewById(R.id.drop_down_anchor_view)
        bottomInput = view.findViewById(R.id.bottom_input)

        topSearchButton = view.findViewById<TextView>(R.id.top_search_button)?.apply {
            setOnClickListener { onTopSearchButtonClick(it) }
        }

        view.findViewById<View>(R.id.bottom_search_button).apply {
            setOnClickListener { onBottomSearchButtonClick(it) }
        }

    }

    /**
     * Empty text clears the search and any other text is applied as a broad search; without a
     * presenter nothing happens.
     */
    private fun search(broadSearch: String) {
        presenter?.let {
            if (broadSearch.isEmpty())
                it.onSearchCleared()
            else
                it.applyBroadSearch(broadSearch)
        }
    }

    /**
     * Only the focused input is resized, and the top input is checked first. The height is capped
     * at computeDropDownHeight: with 1632 available, a request of 2000 becomes 1632 and 900 stays
     * 900. The return inside apply leaves the whole method.
     */
    fun setDropDownHeight(height: Int) {
        topInput?.apply {
            if (hasFocus()) {
                val availableHeight = computeDropDownHeight()
                dropDownHeight =
                    if (height >= availableHeight) availableHeight else height
                return
            }
        }
        bottomInput?.apply {
            if (hasFocus()) {
                val availableHeight = computeDropDownHeight()
                dropDownHeight =
                    if (height >= availableHeight) availableHeight else height
                return
            }
        }
    }

    /**
     * Each of these three helpers leaves exactly one of the three containers visible.
     */
    private fun showBottomSearchBox() {
        defaultSearchBox?.gone()
        categoryView?.gone()
        bottomSearchBox?.visible()
    }

    private fun showDefaultSearchBox() {
        defaultSearchBox?.visible()
        categoryView?.gone()
        bottomSearchBox?.gone()
    }

    /**
     * Acts only on the focused input. The top box drops focus and keyboard, then hides the search
     * and gets the presenter's text back; the bottom box is reset and its text restored the same
     * way. With neither input focused it does nothing.
     */
    override fun showEmptyState() {
        if (topInput?.hasFocus() == true) {
            hideEmptyState()
            resetTopText()
        } else if (bottomInput?.hasFocus() == true) {
            resetBottomSearch()
            resetBottomText()
        }
    }

    private fun showCategoryView() {
        defaultSearchBox?.gone()
        categoryView?.visible()
        bottomSearchBox?.gone()
    }

    /**
     * Drops focus, drop-down and keyboard from whichever input is focused; the bottom box also
     * loses its text through resetBottomSearch.
     */
    override fun hideEmptyState() {
        if (topInput?.hasFocus() == true) {
            runCatching {
                topInput?.apply {
                    clearFocus()
                    dismissDropDown()
                    presenter?.getActivity()?.hideKeyboard(this)
                }
            }.onFailure {
                it.printStackTrace()
            }
        } else if (bottomInput?.hasFocus() == true) {
            resetBottomSearch()
        }
    }

    /**
     * Hides the search and puts the presenter's current search text back into the top input.
     */
    private fun resetTopText() {
        presenter?.apply {
            setSearchVisible(false)
            topInput?.setText(getSearchText())
        }
    }

    private fun resetBottomText() {
        presenter?.apply {
            setSearchVisible(false)
            bottomInput?.setText(getSearchText())
        }
    }

    /**
     * Returns true exactly when either input has focus, and false otherwise.
     */
    override fun isEmpty(): Boolean =
        if (topInput?.hasFocus() == true)
            topInput?.hasFocus() ?: false
        else if (bottomInput?.hasFocus() == true)
            bottomInput?.hasFocus() ?: false
        else
            false

    /**
     * Results go only to the focused input. The top drop-down opens when autocomplete is on or the
     * search text is null or empty; otherwise the adapter is updated without the list being shown.
     */
    override fun showResults(items: List<Provider.Suggest>?, searchText: String?) {
        if (topInput?.hasFocus() == true) {
            runCatching {
                suggestAdapter.setSuggestions(items)
                val isAutocompleteEnabled = presenter?.isAutocompleteEnabled() ?: false
                if ((isAutocompleteEnabled) || searchText.isNullOrEmpty()) {
                    topInput?.showDropDown()
                }
            }.onFailure { it.printStackTrace() }
        } else if (bottomInput?.hasFocus() == true) {
            updateBottomSuggestions(items, searchText)
        }
    }

    /**
     * The shared adapter is updated even when the box is empty. An empty box closes its drop-down
     * and the return leaves the method; otherwise the top box's autocomplete-or-empty-query rule
     * decides, and the list opens under the anchor after focus is requested.
     */
    fun updateBottomSuggestions(
        items: List<Provider.Suggest>?,
        searchText: String?
    ) {
        runCatching {
            suggestAdapter.setSuggestions(items)
            bottomInput?.apply {
                if (text.isEmpty()) {
                    dismissDropDown()
                    return
                }
                val isAutocompleteEnabled = presenter?.isAutocompleteEnabled() ?: false
                if (isAutocompleteEnabled || searchText.isNullOrEmpty()) {
                    // Qualified because inside apply the bare name would resolve to the input's
                    // own drop-down anchor id property.
                    this@CategoriesSearchView.dropDownAnchor?.let { setDropDownAnchor(it.id) }
                    requestFocus()
                    showDropDown()
                }
            }
        }.onFailure { it.printStackTrace() }
    }

    fun showSearchBox() {
        topInput?.visible()
        topSearchFooter?.visible()
        // The search button is shown only for the native-vendor catalog and is gone otherwise.
        topSearchButton?.visibleOrGone(isNativeVendorWithSpotlightsCatalog)

        topLink?.apply {
            text = view.resources.getText(R.string.common_ma_preview_categories_top_searchbox_hide)
        }

        animateLayoutChange()
    }

    /**
     * Starts an AutoTransition lasting EXPAND_ANIM_DURATION_MS on defaultSearchBox; nothing is
     * animated if that container was not found.
     */
    private fun animateLayoutChange() {
        defaultSearchBox?.let {
            val transition = AutoTransition()
            transition.setDuration(EXPAND_ANIM_DURATION_MS)
            TransitionManager.beginDelayedTransition(it, transition)
        }
    }

    /**
     * Entry point for each bind. Search-box rows clear the root's click listener so the row itself
     * does not respond to taps; every other item type is drawn as a category.
     */
    fun bindCategory(category: Category2) {
        when (category.itemType()) {
            Category2.CategoryItemType.TOP_SEARCH_BOX -> {
                showDefaultSearchBox()
                showTopSearchBox(category)
                this.view.setOnClickListener(null)
            }
            Category2.CategoryItemType.BOTTOM_SEARCH_BOX -> {
                showBottomSearchBox()
                bindBottomSearch()
                this.view.setOnClickListener(null)
            }
            else -> {
                showCategoryView()
                showCategory(category)
            }
        }
    }

    /**
     * The flag is set before setup, so the text restored at the end of setup is not treated as
     * typing.
     */
    private fun bindBottomSearch() {
        runCatching {
            bottomSuppressed = true
            setupBottomSearchInput()
        }.onFailure { it.printStackTrace() }
    }
}
