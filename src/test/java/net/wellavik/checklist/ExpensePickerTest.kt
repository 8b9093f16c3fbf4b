package net.wellavik.checklist

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import relatedexpense.RelatedExpenseFragment
import com.google.android.material.appbar.MaterialToolbar
import core.tree
import net.wellavik.launcher.R
import net.wellavik.stubs.server.ChecklistHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExpensePickerTest {

    @After
    fun tearDown() = stopKoin()

    private fun open(onBudget: (Int) -> Unit = {}, onNew: () -> Unit = {}): RelatedExpenseFragment {
        val dialog = RelatedExpenseFragment.newInstance().apply {
            setOnBudgetSelectedListener(onBudget)
            setOnNewExpenseListener(onNew)
        }
        dialog.show(hostActivity().supportFragmentManager, "expenses")
        return dialog
    }

    private fun RelatedExpenseFragment.rows() =
        requireView().findViewById<RecyclerView>(R.id.related_expense_list).tree().filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun listsTheBudgetItemsByCategoryAndReportsThePickedOne() {
        val server = checklistServer()
        val deposit = ChecklistHandler.Budget(server.newId(), "Church deposit", 1, 200f)
        val cake = ChecklistHandler.Budget(server.newId(), "Wedding cake", 2, 350f)
        server.budgets += listOf(deposit, cake)
        var picked: Int? = null
        val dialog = open(onBudget = { picked = it })

        waitUntil { dialog.view?.let { dialog.rows().size == 4 } == true }
        val root = dialog.requireView()
        assertEquals(listOf("Ceremony", "Church deposit", "Banquet", "Wedding cake"), dialog.rows())
        assertEquals("Budget", root.findViewWithTag<MaterialToolbar>("toolbar").title)
        assertEquals("Link an expense to this task", root.findViewById<TextView>(R.id.related_expense_header_title).text.toString())
        assertEquals("New expense", root.findViewById<TextView>(R.id.related_expense_header_new_expense).text.toString())

        root.findViewById<RecyclerView>(R.id.related_expense_list).tree().filterIsInstance<TextView>()
            .first { it.text == "Wedding cake" }.performClick()
        assertEquals(cake.id, picked)
        waitUntil { dialog.dialog == null }
        assertNull(dialog.dialog)
    }

    @Test
    fun aCategoryTapOrTheNewExpenseLinkReportsNoBudget() {
        val server = checklistServer()
        server.budgets += ChecklistHandler.Budget(server.newId(), "Church deposit", 1, 200f)
        var picked: Int? = null
        var newExpense = false
        val dialog = open(onBudget = { picked = it }, onNew = { newExpense = true })
        waitUntil { dialog.view?.let { dialog.rows().isNotEmpty() } == true }

        dialog.requireView().findViewById<RecyclerView>(R.id.related_expense_list).tree().filterIsInstance<TextView>()
            .first { it.text == "Ceremony" }.performClick()
        afterTapGuard()
        dialog.requireView().findViewById<TextView>(R.id.related_expense_header_new_expense).performClick()
        assertTrue(newExpense)
        assertNull(picked)
        waitUntil { dialog.dialog == null }
        assertNull(dialog.dialog)
    }
}
