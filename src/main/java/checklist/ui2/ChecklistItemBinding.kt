/*
 * Binds one checklist item row with its completion state, name, period, check action and click
 * action.
 */
package checklist.ui2

import checklistitem.CheckListViewHolder
import checklist.ChecklistItemEntity

fun CheckListViewHolder.bindChecklistItem(
    item: ChecklistItemEntity,
    checkAction: () -> Unit,
    action: () -> Unit
) {
    setCompleted(item.completed)
    setName(item.name)
    setPeriod(item.period)
    setCheckAction(checkAction)
    setAction(action)
}
