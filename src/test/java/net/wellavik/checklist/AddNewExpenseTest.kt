package net.wellavik.checklist

import addexpense.AddNewExpenseDialogFragment
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.navigation.PlannerNavigationController
import relatedexpense.RelatedExpenseFragment
import checklist.taskdetail.TaskDetailFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.wellavik.launcher.R
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AddNewExpenseTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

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

    @Test
    fun aTaskOpenedOnTheMainScreenAddsAnExpenseInTheAppsCurrency() {
        nativeChecklist()
        val task = checklistServer().task("Order the cake")
        giveDeviceId()
        val main = openMainFromLauncher()
        // The main screen sets the app's language and country; the task's link opens its native detail.
        main.handleLaunchUrl("https://marriageplanner.example/tools/Checklist/task?idTarea=${task.id}")
        val tabs = GlobalContext.get().get<PlannerNavigationController>()
        waitUntil { (tabs.currentScreen as? TaskDetailFragment)?.view?.findViewById<View>(R.id.task_detail_add_budget)?.visibility == View.VISIBLE }
        val detail = tabs.currentScreen as TaskDetailFragment
        detail.requireView().findViewById<View>(R.id.task_detail_add_budget).performClick()
        waitUntil { detail.childFragmentManager.fragments.any { it is RelatedExpenseFragment && it.view != null } }
        afterTapGuard()
        detail.childFragmentManager.fragments.filterIsInstance<RelatedExpenseFragment>().single().requireView()
            .findViewById<TextView>(R.id.related_expense_header_new_expense).performClick()

        waitUntil { detail.childFragmentManager.fragments.any { it is AddNewExpenseDialogFragment && it.view != null } }
        val dialog = detail.childFragmentManager.fragments.filterIsInstance<AddNewExpenseDialogFragment>().single()
        assertEquals("$", dialog.requireView().findViewById<TextInputLayout>(R.id.add_expense_cost_layout).prefixText)
    }

    @Test
    fun aLocaleThatWritesTheSymbolAfterTheAmountShowsItAsSuffix() {
        checklistServer()
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            val dialog = AddNewExpenseDialogFragment()
            dialog.show(hostActivity().supportFragmentManager, "ADD_NEW_EXPENSE_FRAGMENT")
            waitUntil { dialog.view != null }
            val cost = dialog.requireView().findViewById<TextInputLayout>(R.id.add_expense_cost_layout)
            assertEquals("€", cost.suffixText)
            assertNull(cost.prefixText)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
