package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model

import androidx.annotation.Keep

/** A budget category a new expense can go to; the dialog's picker lists it by its text. */
@Keep
data class ExpenseCategory(val budgetId: Int, val title: String) {
    override fun toString() = title
}
