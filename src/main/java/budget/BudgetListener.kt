package budget

import app.budget3.BudgetEntity2
import app.viewmodel.state.StatefulViewModel

interface BudgetListener : StatefulViewModel<BudgetEntity2> {
    /**
     * Starts loading the budget and returns nothing; callers observe the outcome.
     */
    fun get()
}
