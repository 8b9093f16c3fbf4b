/*
 * Contract for the add-expense screen's logic: load categories, select one, save an expense, and
 * expose every resulting state through one ViewState LiveData.
 */
package checklist.expense

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory

interface AddNewExpenseView {

    fun loadCategories()
    fun saveExpense(title: String, estimatedCost: Float)
    fun selectCategory(selectedCategory: ExpenseCategory?)
    fun getViewState(): LiveData<ViewState>

}
