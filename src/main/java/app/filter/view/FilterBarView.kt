/*
 * Drives a skeleton-backed card holding a horizontal category filter bar and a subcategory list.
 * bindState pushes an entity's title, selection, items and categories into the views.
 * setCategories defaults the selection to the first category and marks the selected one in the
 * bar. A tap is mapped back to a category through the id hash and passed to the listener. The
 * holder never changes selectedCategory on a tap, so the caller has to rebind to move the
 * highlight.
 */
package app.filter.view

import app.databinding.FilterBarBinding
import app.filter.adapter.SubcategoryAdapter
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import app.vendor2.RecommendedVendorCategoryEntity
import app.vendor2.RecommendedVendorEntity
import app.vendor2.RecommendedVendorItemEntity
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem

internal class FilterBarView(
    private val viewBinding: FilterBarBinding
) : SkeletonViewHolder(
    skeletonView = viewBinding.root,
    dataView = viewBinding.content,
    errorTopMargin = viewBinding.root.resources.getDimensionPixelOffset(DimensRes.filter_bar_error_top_margin)
) {
    /**
     * Stays null until bound; setCategories fills it with the first category only while it is
     * null.
     */
    private var selectedCategory: RecommendedVendorCategoryEntity? = null
    private var categories: List<RecommendedVendorCategoryEntity> = listOf()
    private var subcategories: List<RecommendedVendorItemEntity> = emptyList()

    private val subcategoryAdapter = SubcategoryAdapter()
    private var onCategorySelectedListener: ((RecommendedVendorCategoryEntity) -> Unit)? = null

    init {
        viewBinding.filterBar.setOnItemSelected {
            onFilterItemSelected(it)
        }
        viewBinding.subcategoryList.apply {
            adapter = subcategoryAdapter
            addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(DimensRes.filter_bar_item_spacing))
        }
        viewBinding.actionButton.apply {
            text = viewBinding.root.context.getString(StringRes.filter_bar_action)
        }
        viewBinding.secondaryButton.gone()
        setMessage(viewBinding.root.context.getString(StringRes.filter_bar_message))
    }

    fun RecommendedVendorEntity.bindState(selectedCategory: RecommendedVendorCategoryEntity?) {
        setMessage(title)
        // Assigned before setCategories so that a given selection wins over the first-category
        // default, while passing null lets that default apply.
        this@FilterBarView.selectedCategory = selectedCategory
        setSubcategories(items)
        setCategories(categories)
    }

    /**
     * Example: for an empty list the selection stays null and the bar is hidden. With one category
     * that category is selected, but the bar is still hidden. The highlight uses equals, so a
     * selection missing from the list leaves no item checked.
     */
    fun setCategories(value: List<RecommendedVendorCategoryEntity>) {
        if (selectedCategory == null) {
            selectedCategory = value.firstOrNull()
        }
        viewBinding.filterBar.run {
            visibleOrGone(value.size > 1)
            // Filter bar items are identified by the hash of the category id
            replace(
                items = value.map { category ->
                    GPFilterBarItem(category.id.hashCode(), category.title, selectedCategory == category)
                }
            )
        }
        // Stored after the bar is filled, because onFilterItemSelected searches this list.
        categories = value
    }

    fun setSubcategories(value: List<RecommendedVendorItemEntity>) {
        subcategoryAdapter.submitList(value)
        // Forces every row to redraw, and the scroll below shows the new list from its first item.
        subcategoryAdapter.notifyDataSetChanged()
        viewBinding.subcategoryList.scrollToPosition(0)
        subcategories = value
    }

    fun setOnCategorySelectedListener(value: ((RecommendedVendorCategoryEntity) -> Unit)?) {
        onCategorySelectedListener = value
    }

    fun setOnSubcategorySelectedListener(value: ((RecommendedVendorItemEntity) -> Unit)?) {
        subcategoryAdapter.setOnSubcategorySelectedListener(value)
    }

    fun setOnActionClickListener(value: (() -> Unit)?) {
        viewBinding.actionButton.setOnClick(value)
    }

    private fun onFilterItemSelected(item: GPFilterBarItem) {
        // If two ids share a hash, the first matching category wins. With no match, the listener
        // is not called.
        categories.firstOrNull { it.id.hashCode() == item.id }?.let {
            onCategorySelectedListener?.invoke(it)
        }
    }
}
