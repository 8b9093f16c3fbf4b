/*
 * Fills a selectable card holder from a card entity, and shows it checked once it can no longer be
 * added.
 */
package app.ui.vendorlist

import app.vendors.entity.CardEntity

fun SelectableCardViewHolder.bind(entity: CardEntity) {
    setImageUrl(entity.imageUrl)
    setIconUrl(entity.categoryIcon)
    // An empty name falls back to the category name.
    val title = entity.name.ifEmpty { entity.categoryName }
    setTitle(title)
    setChecked(!entity.canAdd)
}
