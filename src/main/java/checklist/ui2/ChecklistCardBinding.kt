/*
 * Extension functions that bind a checklist card holder from a ChecklistEntity and keep its task
 * list in step after an item is removed.
 */
package checklist.ui2

import checklist.ChecklistEntity
import checklist.ChecklistItemEntity

fun ChecklistViewHolder.bindCard(
    card: ChecklistEntity,
    onItemChecked: (ChecklistItemEntity) -> Unit,
    onItemSelected: (String) -> Unit,
    newTaskAction: () -> Unit,
    action: () -> Unit,
) {
    setOnItemChecked(onItemChecked)
    setOnItemSelected(onItemSelected)
    setCompletedAction(newTaskAction)
    setClickAction(action)
    setTitle(card.actionText)
    setTasksVisible(card.items.isNotEmpty())
    bindProgress(card.numCompletedTasks, card.numTotalTasks)
    // With no items, only visibility changes and the adapter is not touched.
    card.items.takeIf { it.isNotEmpty() }?.let {
        setItems(it)
        refreshAdapter()
    }
}

fun ChecklistViewHolder.onItemRemoved(idSech: Int) {
    removeItem(idSech)
    refreshAdapter()
    // Visibility follows the adapter count after removal, so removing the last task shows the
    // completed layout.
    setTasksVisible(adapter.itemCount > 0)
}
