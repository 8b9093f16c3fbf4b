package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model

import androidx.annotation.Keep

/** A budget category a new expense can go to. */
@Keep
data class ExpenseCategory(val budgetId: Int, val title: String)
