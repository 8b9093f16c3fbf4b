/*
 * Fills a card row holder from a stats item: its title, its reminder as subtitle, and an icon
 * chosen from the item's action type.
 */
package app.guide.cards

import androidx.annotation.DrawableRes
import app.tools.stats.ItemAction
import app.tools.stats.ToolsStatsItemEntity
import app.ui.gesture.DrawableResources

fun CardItemViewHolder.bindItem(item: ToolsStatsItemEntity) {
    title = item.title
    subtitle = item.reminder
    iconRes = item.type.navIcon()
}

/**
 * Any action without its own branch gets the generic other icon.
 */
@DrawableRes
fun ItemAction.navIcon(): Int =
    when(this) {
        ItemAction.BUDGET -> DrawableResources.budget
        ItemAction.CHECKLIST -> DrawableResources.checklist
        ItemAction.GUEST_LIST -> DrawableResources.guestList
        ItemAction.VENDOR -> DrawableResources.vendor
        ItemAction.WEBSITE -> DrawableResources.website
        else -> DrawableResources.other
    }
