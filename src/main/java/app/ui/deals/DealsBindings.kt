/*
 * Fills a DealsViewHolder from a DealsEntity, and an empty item list switches the holder to its
 * check-mark state.
 */
package app.ui.deals

import app.deals.DealsEntity

fun DealsViewHolder.bind(
    entity: DealsEntity,
    onItemSelected: (Int) -> Unit,
    action: () -> Unit
) {
    val isEmpty = entity.items.isEmpty()
    title = entity.title
    subtitle = entity.subtitle
    isChecked = isEmpty
    clickAction = action
    setItemSelectedListener(onItemSelected)
    if (!isEmpty) {
        setItems(entity.items)
        refreshAdapter()
    }
}
