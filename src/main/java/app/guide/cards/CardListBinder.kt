/*
 * Binds a tool stats card by setting its item list and the click callback for each item.
 */
package app.guide.cards

import app.tools.stats.ItemAction
import app.tools.stats.ToolsStatsEntity

fun CardListViewHolder.bindCard(card: ToolsStatsEntity,
                                itemAction: (url: String, itemAction: ItemAction) -> Unit) {
    items = card.items
    setItemAction(itemAction)
}
