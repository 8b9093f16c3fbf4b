/*
 * Pairs a nullable text label with a nullable text value.
 */
package app.budget

data class BudgetCost(
    val label: String?,
    val value: String?
)
