/*
 * Tab listener that maps a selected tab's position back to its category. It records that category
 * on the holder and reports its category id and thumb id.
 */
package vendors.ui

import app.vendor2.RecommendedVendorCategoryEntity
import com.google.android.material.tabs.TabLayout

class CategoryTabSelectedListener(
    private val categories: List<RecommendedVendorCategoryEntity>,
    private val holder: CategoriesViewHolder
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        val position = tab.position
        // This relies on the tabs being added in this list's order, and a position outside the
        // list throws.
        val category = categories[position]
        holder.selectedCategory = category
        holder.onCategorySelected?.invoke(
            category.categoryId,
            category.thumbId
        )
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
