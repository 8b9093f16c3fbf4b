/*
 * Holds one checklist card: a titled horizontal vendor list, category tabs, and next and skip
 * buttons. Selecting a tab records the chosen category, which the next and skip buttons then read,
 * and reports it through onCategorySelected. Callers assign the callback properties before
 * setCategories, since that call selects a tab right away.
 */
package checklist.ui

import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.CheckListBinding
import net.wellavik.launcher.R
import com.google.android.material.tabs.TabLayout
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.wrapTabIndicator
import kotlin.jvm.functions.Function3
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams
import vendor.search.SearchedVendorCategory
import vendor.search.SearchedVendorItemEntity
import adapters.SearchedVendorsCardAdapter

/**
 * skipAction may be null, in which case skip clicks do nothing.
 */
class CategoryTabsViewHolder(
    viewBinding: CheckListBinding,
    val trackingEvent: String,
    private val skipAction: ((SearchedVendorCategory) -> Unit)?,
) : RecyclerView.ViewHolder(viewBinding.root) {

    private val binding = viewBinding
    var onActionClick: (() -> Unit)? = null
    var onNextAction: ((String) -> Unit)? = null
    var onCategorySelected: Function3<String, String, TrackingParams?, Unit>? = null
    /**
     * Only tab selection sets this. It survives rebinds and decides which tab setCategories
     * reselects.
     */
    var selectedCategory: SearchedVendorCategory? = null
    /**
     * Created on first use, which is the setupRecycler call in init.
     */
    private val adapter: SearchedVendorsCardAdapter by lazy { SearchedVendorsCardAdapter() }

    /**
     * Each assignment is passed straight to the state view.
     */
    var state: ScreenState = ScreenState.Empty
        set(value) {
            field = value
            binding.stateView.setState(value)
        }

    var showViewAll: Boolean = true
        set(value) {
            field = value
            binding.tvViewAll.visibleOrGone(field)
        }

    init {
        binding.tvViewAll.setOnClickListener { this.onActionClick?.invoke() }
        // Does nothing until a category is selected, or when that category has no URL.
        binding.nextButton.setOnClickListener {
            selectedCategory?.categoryURL?.let {
                onNextAction?.invoke(it)
            }
        }
        binding.skipButton.setOnClickListener {
            selectedCategory?.let {
                skipAction?.invoke(it)
            }
        }
        binding.rvItems.setupRecycler(adapter)
    }

    fun refreshAdapter() = adapter.notifyDataSetChanged()

    fun setErrorAction(value: (() -> Unit)?) {
        binding.errorView.action = value
    }

    fun setOnItemSelected(value: ((SearchedVendorItemEntity) -> Unit)?) =
        adapter.setOnItemClickListener(value)

    fun setCategories(categories: List<SearchedVendorCategory>) {
        binding.tabLayout.apply {
            removeAllTabs()
            // Tabs are added unselected, so no selection callback fires while the list is built.
            categories.forEach {
                addTab(newTab().setText(it.title), false)
            }
            wrapTabIndicator()
            // Dropping earlier listeners stops repeated binds from stacking callbacks that index
            // an older category list.
            clearOnTabSelectedListeners()
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The position indexes the list passed to this call, which matches the tabs
                    // just added.
                    categories[tab.position].let {
                        selectedCategory = it
                        onCategorySelected?.invoke(it.categoryId, it.thumbId, it.trackingParams)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
            // The chosen category's tab is reselected; the first tab is preselected when none
            // matches. An empty list selects nothing.
            getTabAt((selectedCategory?.let { categories.indexOf(it) } ?: 0).coerceAtLeast(0))?.select()
        }
    }

    fun setItems(items: List<SearchedVendorItemEntity>) = adapter.setItems(items)

    fun setTitle(value: String?) {
        binding.tvTitle.text = value
    }

    fun scrollToPosition(position: Int) {
        binding.rvItems.smoothScrollToPosition(position)
    }

    /**
     * Spacing comes from the item_spacing dimension. Because this runs once from init, the
     * decoration is added only once.
     */
    private fun RecyclerView.setupRecycler(adapter: SearchedVendorsCardAdapter) {
        this.adapter = adapter
        // Space items in RecyclerView
        this.addSpaceBetweenItems(
            itemView.context.resources.getDimensionPixelSize(R.dimen.item_spacing),
        )
    }
}
