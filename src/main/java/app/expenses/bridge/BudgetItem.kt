/*
 * Wraps an optional ExpenseList.Budget as a child list row. The adapter creates a BudgetViewHolder
 * for it, then binds it by looking up its item at the bound position and passing that item's
 * budget to the holder.
 */
package app.expenses.bridge

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import budgetviews.BudgetViewHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import expenseitems.ExpenseListItem.ChildItem
import net.wellavik.planner.multi.checklist.presentation.fragments.relatedexpense.models.expense.ExpenseList

class BudgetItem(private val budget: ExpenseList.Budget?) : ChildItem(null) {
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: BudgetViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // The budget comes from the adapter's item at position, not from this instance. If the
        // adapter is null or that item is not a BudgetItem, nothing is bound.
        val budgetItem = adapter?.getItem(position) as? BudgetItem
        if (budgetItem != null) {
            holder?.bind(budgetItem.budget)
        }
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): BudgetViewHolder {
        return BudgetViewHolder(view, adapter)
    }

    override fun equals(other: Any?): Boolean {
        return other is BudgetItem && budget?.budgetId == (other as? BudgetItem)?.budget?.budgetId
    }

    override fun getLayoutRes() = BudgetViewHolder.layoutRes()

    /**
     * A null budget or id hashes to 0. This matches equals, where two null ids compare equal.
     */
    override fun hashCode(): Int = budget?.budgetId.hashCode()
}
