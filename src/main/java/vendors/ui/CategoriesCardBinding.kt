/*
 * Binds a recommended-vendor categories card by wiring the view-all, retry, category and item
 * callbacks, then showing the items and rebuilding the category tabs.
 */
package vendors.ui

import app.vendor2.RecommendedVendorEntity
import app.vendor2.RecommendedVendorItemEntity

fun CategoriesViewHolder.bindCategoriesCard(
    card: RecommendedVendorEntity,
    action: () -> Unit,
    errorAction: () -> Unit,
    onCategorySelected: (id: String, thumbId: String) -> Unit,
    onItemSelected: ((RecommendedVendorItemEntity) -> Unit)?
) {
    setOnViewAllAction(action)
    setRetryAction(errorAction)
    this.onCategorySelected = onCategorySelected
    setOnItemSelected(onItemSelected)
    // View-all is shown only when the card has an action URL.
    setViewAllVisible(card.actionUrl.isNotEmpty())
    setTitle(card.title)
    setItems(card.items)
    refreshAdapter()
    // This runs last because selecting a tab calls onCategorySelected, which is already assigned
    // above.
    setCategories(card.categories)
}
