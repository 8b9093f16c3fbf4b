/*
 * Shows a vendor filter screen whose filter groups, category list, progress, empty state and
 * search panel all come from the FiltersViewModel. newInstance stores the query, broad-search
 * value and city, and when the view is created observeViewModel hands them to the view model,
 * starts loadFilters and subscribes to its LiveData streams. The results list is built on the
 * first groups emission and only refreshed after that. Checkbox rows are restyled from
 * checkboxStates, and the search panel fades in or out according to emptyCalendar.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.animation.Animator
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.state.BaseDeepScreenFragment
import app.card.state.HomeScreenViewModel
import app.databinding.BindingBase
import app.ui.gesture.BR
import app.ui.gesture.ButtonColorToken
import app.ui.gesture.LayoutIds
import app.ui.gesture.TextStyles
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.showKeyboard
import filters.FiltersViewModel
import java.util.HashMap
import java.util.Queue
import net.wellavik.data.network.models.vendors.ProvidersCity
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import style.setTextStyle
import vendors2.FilterExpandedAdapter
import vendors2.VendorItemsAdapter

@Suppress("TooManyFunctions")
class VendorFiltersExpandedFragment : BaseDeepScreenFragment<FiltersViewModel>() {
    /**
     * These three values are set only by newInstance and read once, in observeViewModel; null is
     * passed on to the view model unchanged.
     */
    private var searchQuery: HashMap<String, String>? = null
    private var broadSearch: String? = null
    private var city: ProvidersCity? = null

    val filtersViewModel by viewModel<FiltersViewModel>()
    private val sharedViewModel by activityViewModel<HomeScreenViewModel>()

    override val layoutId: Int = LayoutIds.VENDOR_FILTERS_EXPANDED

    override fun getViewModels(): Map<Int, ViewModel> = mapOf(
        BR.filtersViewModel to filtersViewModel,
        BR.sharedViewModel to sharedViewModel
    )

    // region ViewBinding
    private var binding: BindingBase? = null
    // endregion

    companion object {
        /**
         * isBroadSearch is stored as broadSearch and later given to setCategoryId.
         */
        fun newInstance(query: HashMap<String, String>?, isBroadSearch: String?, city: ProvidersCity?) =
            VendorFiltersExpandedFragment().apply {
                this.searchQuery = query
                this.broadSearch = isBroadSearch
                this.city = city
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BindingBase.inflate(inflater, container, false)
        // The layout's apply button calls its presenter, the filters view model.
        binding!!.setVariable(BR.presenter, filtersViewModel)
        return binding!!.root
    }

    override fun onDestroy() {
        // After this, every binding?. call in the fragment does nothing rather than touching
        // views.
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observeViewModel runs first, so loading starts before the category list adapter is
        // attached.
        observeViewModel()
        setupCategoryList()
    }

    fun observeViewModel() = filtersViewModel.apply {
        // All three parameters must be set before loadFilters, which is expected to read them.
        setParams(searchQuery)
        setCategoryId(broadSearch)
        setCity(city)
        loadFilters()
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed.
        groups.observe(viewLifecycleOwner) { onItemsUpdated(it) }
        loading.observe(viewLifecycleOwner) { updateProgressVisibility(it) }
        checkboxStates.observe(viewLifecycleOwner) { onSelectionChanged(it) }
        emptyCalendar.observe(viewLifecycleOwner) { onSearchFocusChanged(it) }
        failed.observe(viewLifecycleOwner) { updateEmptyStateVisibility(it) }
    }

    /**
     * The emitted queue is not used, because the adapter reads filtersViewModel.groups directly;
     * only the first call builds the list, and later calls rebind every row.
     */
    private fun onItemsUpdated(items: Queue<*>) {
        val adapter = binding?.resultsList?.adapter
        if (adapter == null) {
            setupResultsList()
        } else {
            binding?.resultsList?.adapter?.notifyDataSetChanged()
        }
    }

    private fun updateProgressVisibility(loaging: Boolean) {
        binding?.progressView?.visibility = if (loaging) View.VISIBLE else View.GONE
    }

    private fun onSelectionChanged(value: Triple<Boolean, CheckBox, TextView>) {
        applyItemSelection(value.first, value.second, value.third)
    }

    /**
     * Also public, so adapters can restyle a row directly with the same look the checkboxStates
     * observer applies.
     */
    fun applyItemSelection(
        itemSelected: Boolean,
        checkBox: CheckBox,
        title: TextView
    ) {
        // Picking a row closes any open keyboard first.
        context?.hideKeyboard()

        checkBox.isChecked = itemSelected
        if (itemSelected) {
            title.setTextStyle(TextStyles.SELECTED)
        } else {
            title.setTextStyle(TextStyles.UNSELECTED)
        }
        // Size and color are set after the style, so these two values are the same for selected
        // and unselected rows.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        context?.color(ButtonColorToken.BUTTON_TEXT_COLOR)?.let { title.setTextColor(it) }
    }

    private fun onSearchFocusChanged(emptyCalendar: Boolean?) {
        // true shows the panel and opens the keyboard on its search field; false hides the panel.
        when (emptyCalendar) {
            false -> {
                hideExpandedPanel()
            }
            true -> {
                showExpandedPanel()
                binding?.filtersPanel?.searchInput?.let { input ->
                    input.context?.showKeyboard(input)
                }
            }
            // A null value is not ignored: it throws.
            null -> throw NoWhenBranchMatchedException()
        }
    }

    private fun updateEmptyStateVisibility(failed: Boolean) {
        binding?.emptyStateView?.visibility = if (failed) View.VISIBLE else View.GONE
    }

    fun setupResultsList(): RecyclerView? =
        binding?.resultsList?.apply {
            setHasFixedSize(true)
            // A sticky-header manager typed on FilterExpandedAdapter, vertical and not reversed.
            layoutManager = StickyHeadersLinearLayoutManager<FilterExpandedAdapter>(
                activity,
                LinearLayoutManager.VERTICAL,
                false
            )
            // The adapter gets the groups LiveData, the view model for callbacks and the fragment.
            adapter =
                FilterExpandedAdapter(filtersViewModel.groups, filtersViewModel, this@VendorFiltersExpandedFragment)
            hideKeyboardOnScroll()
        }

    fun setupCategoryList(): RecyclerView? = binding?.filtersPanel?.categoryList?.apply {
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = VendorItemsAdapter(filtersViewModel.vendors, this@VendorFiltersExpandedFragment, filtersViewModel).apply {
            // The adapter is bound to the fragment's lifecycle.
            bindLifecycle(this@VendorFiltersExpandedFragment)
        }
        // Scrolling the category list hides the keyboard opened for searchInput.
        hideKeyboardOnScroll(binding?.filtersPanel?.searchInput)
    }

    fun hideExpandedPanel() {
        val panel = binding?.filtersPanel ?: return
        // Only a fully opaque panel fades out, so a panel already mid-fade or hidden is left
        // alone.
        if (panel.expandedPanel.alpha == 1f) {
            context?.hideKeyboard()
            panel.expandedPanel.apply {
                alpha = 1f
                animate()
                    .alpha(0f)
                    .setDuration(150L)
                    .setListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationEnd(animator: Animator) {
                                // The panel becomes GONE only when the 150 ms fade ends, so it
                                // stays visible while fading.
                                panel.expandedPanel.visibility = View.GONE
                            }

                            override fun onAnimationStart(animator: Animator) = Unit
                            override fun onAnimationCancel(animator: Animator) = Unit
                            override fun onAnimationRepeat(animator: Animator) = Unit
                        }
                    )
            }
        }
    }

    fun showExpandedPanel() {
        val panel = binding?.filtersPanel ?: return
        // Only a fully transparent panel fades in, so the panel's starting alpha must be 0 for the
        // first show to happen.
        if (panel.expandedPanel.alpha == 0f) {
            context?.hideKeyboard()
            panel.expandedPanel.apply {
                alpha = 0f
                animate()
                    .alpha(1f)
                    .setDuration(300L)
                    .setListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator) {
                                // Visibility is set when the animation starts, so the 300 ms fade
                                // from 0 to 1 can be seen.
                                panel.expandedPanel.visibility = View.VISIBLE
                            }

                            override fun onAnimationEnd(animator: Animator) = Unit
                            override fun onAnimationCancel(animator: Animator) = Unit
                            override fun onAnimationRepeat(animator: Animator) = Unit
                        }
                    )
            }
        }
    }
}
