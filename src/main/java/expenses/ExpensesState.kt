/*
 * Screen state holding a loaded expense header and its category items.
 */
package expenses

import app.expenses.bridge.CategoryItem
import app.expenses.bridge.HeaderBridge

sealed class ExpensesState {
    data class ExpensesReceived(
        val header: HeaderBridge,
        val categories: List<CategoryItem>
    ) : ExpensesState()
}
