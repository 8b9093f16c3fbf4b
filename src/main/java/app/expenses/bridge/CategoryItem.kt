/*
 * Wraps an optional ExpenseList.Category as a parent row whose sub-items are one BudgetItem per
 * budget. The divider flag or a missing category selects the divider holder and layout; otherwise
 * the category ones are used. createViewHolder and getLayoutRes must keep the same choice.
 * Equality and hash use the category title.
 */
package app.expenses.bridge

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import categoryviews.CategoryItemViewHolder
import categoryviews.CategoryViewHolder
import categoryviews.DividerViewHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import expenseitems.ExpenseListItem.ParentItem
import net.wellavik.planner.multi.checklist.presentation.fragments.relatedexpense.models.expense.ExpenseList

class CategoryItem(private val category: ExpenseList.Category? = null, private val divider: Boolean = false) : ParentItem() {

    init {
        // A null category or null budgets list passes null to setSubItems.
        val list = category?.budgets?.map { toBudgetItem(it) }
        setSubItems(list)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: CategoryItemViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // The category comes from the adapter's item at position, but each bind receives this
        // instance as its second argument.
        val categoryItem = adapter?.getItem(position) as? CategoryItem
        if (categoryItem != null) {
            // The holder's type picks the bind. Any other holder type is left unbound.
            when (holder) {
                is CategoryViewHolder -> holder.bind(categoryItem.category, this)
                is DividerViewHolder -> holder.bind(categoryItem.category, this)
                else -> {

                }
            }
        }
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): CategoryItemViewHolder {
        // Sets the item enabled every time a holder is created.
        isEnabled = true
        return when {
            divider -> DividerViewHolder(view, adapter)
            category == null -> DividerViewHolder(view, adapter)
            else -> CategoryViewHolder(view, adapter)
        }
    }

    fun toBudgetItem(budget: ExpenseList.Budget?) = BudgetItem(budget)

    /**
     * Categories with equal titles are equal even when their budgets differ, and two null titles
     * also count as equal.
     */
    override fun equals(other: Any?): Boolean = other is CategoryItem && category?.title == (other as? CategoryItem)?.category?.title

    override fun getLayoutRes() = when {
        divider -> DividerViewHolder.layoutRes()
        category == null -> DividerViewHolder.layoutRes()
        else -> CategoryViewHolder.layoutRes()
    }

    /**
     * A null category or title hashes to 0.
     */
    override fun hashCode(): Int = category?.title.hashCode()
}
