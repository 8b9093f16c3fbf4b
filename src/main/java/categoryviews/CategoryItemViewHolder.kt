package categoryviews

import android.view.View
import android.widget.TextView
import app.expenses.bridge.CategoryItem
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.ExpandableViewHolder
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.fragments.relatedexpense.models.expense.ExpenseList

/** A category row of the expense picker: its title, or a divider. */
abstract class CategoryItemViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : ExpandableViewHolder(view, adapter)

class CategoryViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : CategoryItemViewHolder(view, adapter) {
    fun bind(category: ExpenseList.Category?, item: CategoryItem) {
        itemView.findViewById<TextView>(R.id.expense_category_title).text = category?.title
    }

    companion object {
        fun layoutRes(): Int = R.layout.item_expense_category
    }
}

class DividerViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : CategoryItemViewHolder(view, adapter) {
    fun bind(category: ExpenseList.Category?, item: CategoryItem) = Unit

    companion object {
        fun layoutRes(): Int = R.layout.item_expense_divider
    }
}
