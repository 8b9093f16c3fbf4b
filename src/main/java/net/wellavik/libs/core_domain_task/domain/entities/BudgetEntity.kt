package net.wellavik.libs.core_domain_task.domain.entities

/** A budget item: its category, its edit link, and its estimated and paid costs (as text). */
data class BudgetEntity(
    val budgetId: Int,
    val title: String,
    val category: String,
    val editLink: ImageOrButtonEntity,
    val estimatedCost: Cost,
    val paid: Cost,
) {
    data class Cost(val title: String, val price: String)
}

/** The budget items a task can be linked to, by category. */
data class ExpenseListEntity(
    val title: String,
    val subtitle: String,
    val linkTitle: String,
    val categories: List<Category>,
) {
    data class Category(val title: String, val budgets: List<Budget>)
    data class Budget(val budgetId: Int, val title: String)
}
