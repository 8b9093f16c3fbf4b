package adapters

import app.expenses.bridge.CategoryItem
import budgetviews.BudgetViewHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.IFlexible

/**
 * The expense picker's list: categories with their budget items under them; a tapped budget item
 * is reported by its id.
 */
class ReviewState : FlexibleAdapter<IFlexible<*>>(null) {

    fun setOnItemClickListener(listener: (budgetId: Int) -> Unit) {
        addListener(eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener { _, position ->
            (recyclerView?.findViewHolderForAdapterPosition(position) as? BudgetViewHolder)?.budgetId?.let(listener)
            false
        })
    }

    fun setItems(categories: List<CategoryItem>) = updateDataSet(categories)
}
