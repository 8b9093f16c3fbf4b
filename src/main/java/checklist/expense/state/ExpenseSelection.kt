/*
 * Sealed selection event carrying the chosen expense category, which may be null.
 */
package checklist.expense.state

import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory

sealed class ExpenseSelection {
    data class ExpenseCategorySelected(val expenseCategory: ExpenseCategory?) : ExpenseSelection()
}
