package budgetviews

import android.view.View
import android.widget.TextView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.fragments.relatedexpense.models.expense.ExpenseList

/** A budget item of the expense picker; [budgetId] is the one last bound, null before. */
class BudgetViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter) {

    var budgetId: Int? = null
        private set

    fun bind(budget: ExpenseList.Budget?) {
        budgetId = budget?.budgetId
        itemView.findViewById<TextView>(R.id.expense_budget_title).text = budget?.title
    }

    companion object {
        fun layoutRes(): Int = R.layout.item_expense_budget
    }
}
