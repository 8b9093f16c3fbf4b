/*
 * Stateful view model contract over BudgetEntity, adding a single get() call.
 */
package budget

import app.budget3.BudgetEntity
import app.viewmodel.state.StatefulViewModel

interface BudgetListener : StatefulViewModel<BudgetEntity> {
    fun get()
}
