/*
 * Card holder for recommended vendors grouped by category tabs. Vendor items go to a lazily
 * created RecommendedVendorsCardAdapter in a spaced horizontal list. Tabs are rebuilt from the
 * category list, and a CategoryTabSelectedListener writes the chosen category back into
 * selectedCategory and calls onCategorySelected. setCategories uses that stored selection on the
 * next rebind.
 */
package vendors.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.CategoriesBinding
import app.ui.gesture.DimenResources
import app.vendor2.RecommendedVendorCategoryEntity
import app.vendor2.RecommendedVendorItemEntity
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.wrapTabIndicator
import recommendedvendors.RecommendedVendorsCardAdapter

class CategoriesViewHolder(
    val viewBinding: CategoriesBinding,
    val trackingEvent: String
) : RecyclerView.ViewHolder(viewBinding.root) {

    private var onViewAllAction: (() -> Unit)? = null
    /**
     * The adapter is created in init, where it is attached to rvItems.
     */
    val itemsAdapter: RecommendedVendorsCardAdapter by lazy { createAdapter() }
    private var uiState: ScreenState = ScreenState.Empty
    private var viewAllVisible = true
    var onCategorySelected: ((id: String, thumbId: String) -> Unit)? = null
    /**
     * The tab listener writes this value, and setCategories reads it to reselect the same category
     * after a rebuild.
     */
    var selectedCategory: RecommendedVendorCategoryEntity? = null

    init {
        viewBinding.tvViewAll.setOnClickListener { onViewAllClicked(it) }
        setupRecyclerView(
            viewBinding.rvItems,
            itemsAdapter
        )
    }

    private fun onViewAllClicked(view: View) {
        onViewAllAction?.invoke()
    }

    private fun createAdapter(): RecommendedVendorsCardAdapter {
        return RecommendedVendorsCardAdapter()
    }

    fun setOnViewAllAction(listener: (() -> Unit)?) {
        onViewAllAction = listener
    }

    fun setupRecyclerView(
        recyclerView: RecyclerView,
        cardAdapter: RecommendedVendorsCardAdapter
    ) {
        recyclerView.adapter = cardAdapter
        recyclerView.addSpaceBetweenItems(
            itemView.context.resources.getDimensionPixelSize(DimenResources.space_between_items)
        )
    }

    fun setViewAllVisible(visible: Boolean) {
        viewAllVisible = visible
        viewBinding.tvViewAll.visibleOrGone(viewAllVisible)
    }


    fun setCategories(categories: List<RecommendedVendorCategoryEntity>) {
        viewBinding.tlCategories.run {
            removeAllTabs()
            // Tabs are added with false, so none is selected until the explicit select below,
            // after the listener is attached.
            categories.forEach { category ->
                addTab(
                    newTab().setText(category.title),
                    false
                )
            }
            wrapTabIndicator()
            // Previous listeners are cleared so that repeated binds do not stack listeners holding
            // old category lists.
            clearOnTabSelectedListeners()
            addOnTabSelectedListener(
                CategoryTabSelectedListener(
                    categories,
                    this@CategoriesViewHolder
                )
            )
            // The chosen category's tab is reselected; the first tab is preselected when none matches
            val selectedIndex = (selectedCategory?.let { categories.indexOf(it) } ?: 0).coerceAtLeast(0)
            // With an empty category list getTabAt returns null, so no tab is selected and no
            // callback fires.
            getTabAt(selectedIndex)?.select()
        }
    }

    fun setItems(vendorItems: List<RecommendedVendorItemEntity>) {
        itemsAdapter.replaceItems(vendorItems)
    }


    fun setOnItemSelected(listener: ((RecommendedVendorItemEntity) -> Unit)?) {
        itemsAdapter.setItemClickListener(listener)
    }

    fun setUiState(state: ScreenState) {
        uiState = state
        viewBinding.apply {
            lyState.setState(state)
        }
    }

    fun setTitle(title: String?) {
        viewBinding.tvTitle.text = title
    }

    fun scrollToPosition(position: Int) {
        // This scrolls the vendor list with animation rather than jumping to the position.
        viewBinding.rvItems.smoothScrollToPosition(position)
    }

    fun refreshAdapter() {
        itemsAdapter.notifyDataSetChanged()
    }

    fun setRetryAction(retryAction: (() -> Unit)?) {
        // The retry action is stored on the error layout view.
        viewBinding.lyError.action = retryAction
    }
}
