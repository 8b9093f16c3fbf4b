/*
 * Binds one searched-vendor card into a CategoryTabsViewHolder. Callbacks are stored first, then
 * the title, items and View All link. Categories come last because setting them selects a tab,
 * which calls onCategorySelected.
 */
package checklist.ui

import kotlin.jvm.functions.Function3
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams
import vendor.search.SearchedVendorEntity
import vendor.search.SearchedVendorItemEntity

fun CategoryTabsViewHolder.bindCategoryCard(
    card: SearchedVendorEntity,
    action: () -> Unit,
    errorAction: () -> Unit,
    nextAction: (String) -> Unit,
    onCategorySelected: Function3<String, String, TrackingParams?, Unit>,
    onItemSelected: ((SearchedVendorItemEntity) -> Unit)? = null,
) {
    this.onActionClick = action
    setErrorAction(errorAction)
    this.onNextAction = nextAction
    this.onCategorySelected = onCategorySelected
    setOnItemSelected(onItemSelected)
    // The View All link is shown only when the card has a non-empty action URL.
    showViewAll = card.actionUrl.isNotEmpty()
    setTitle(card.title)
    setItems(card.items)
    refreshAdapter()
    setCategories(card.categories)
}
