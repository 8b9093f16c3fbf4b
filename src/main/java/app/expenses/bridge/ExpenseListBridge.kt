/*
 * Pairs the header texts with the category rows of the expense list.
 */
package app.expenses.bridge

data class ExpenseListBridge(
    val header: HeaderBridge,
    val categories: List<CategoryItem>,
)
