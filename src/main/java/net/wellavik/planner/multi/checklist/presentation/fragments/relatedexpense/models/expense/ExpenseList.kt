package net.wellavik.planner.multi.checklist.presentation.fragments.relatedexpense.models.expense

import androidx.annotation.Keep

/** The budget items a task can be linked to, by category. */
@Keep
data class ExpenseList(
    val title: String,
    val subtitle: String,
    val linkTitle: String,
    val categories: List<Category>,
) {
    @Keep
    data class Category(val title: String, val budgets: List<Budget>)

    @Keep
    data class Budget(val budgetId: Int, val title: String)
}
