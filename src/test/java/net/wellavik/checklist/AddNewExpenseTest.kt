package net.wellavik.checklist

import addexpense.AddNewExpenseDialogFragment
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddNewExpenseTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun savesAnExpenseInAPickedCategoryAndReportsItsBudget() {
        val server = checklistServer()
        val activity = hostActivity()
        var linked: Int? = null
        val dialog = AddNewExpenseDialogFragment().apply { setBudgetSelectedListener { linked = it } }
        dialog.show(activity.supportFragmentManager, "ADD_NEW_EXPENSE_FRAGMENT")
        waitUntil { dialog.view != null }
        val root = dialog.requireView()
        val save = root.findViewById<Button>(R.id.addExpenseSaveButton)

        // Nothing filled in: every field is flagged and nothing is sent.
        save.performClick()
        waitUntil { root.findViewById<TextInputLayout>(R.id.add_expense_cost_layout).error != null }
        assertNotNull(root.findViewById<TextInputLayout>(R.id.add_expense_description_layout).error)
        assertNotNull(root.findViewById<TextInputLayout>(R.id.add_expense_category_layout).error)

        // The category picker lists the API's categories; the second is picked.
        val category = root.findViewById<TextInputEditText>(R.id.addExpenseCategoryInput)
        waitUntil { category.performClick(); ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        waitUntil { category.text.toString() == "Banquet" }
        root.findViewById<TextInputEditText>(R.id.addExpenseNameInput).setText("Wedding cake")
        root.findViewById<TextInputEditText>(R.id.addExpenseAmountInput).setText("350,50")
        afterTapGuard()
        save.performClick()

        waitUntil { linked != null }
        val budget = server.budgets.single()
        assertEquals(budget.id, linked)
        assertEquals("Wedding cake", budget.title)
        assertEquals(2, budget.categoryId)
        assertEquals(350.5f, budget.estimatedCost)
    }
}
