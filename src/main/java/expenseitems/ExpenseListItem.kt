package expenseitems

import budgetviews.BudgetViewHolder
import categoryviews.CategoryItemViewHolder
import com.bravatec.android.lib.flexible_adapter.items.AbstractExpandableHeaderItem
import com.bravatec.android.lib.flexible_adapter.items.AbstractSectionableItem

/**
 * The rows of the expense picker's list: a category heads its budget items, shown under it (an
 * expandable header starts expanded).
 */
object ExpenseListItem {
    abstract class ParentItem : AbstractExpandableHeaderItem<CategoryItemViewHolder, ChildItem>()

    abstract class ChildItem(header: ParentItem?) : AbstractSectionableItem<BudgetViewHolder, ParentItem>(header)
}
