package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model

import androidx.annotation.Keep

/** The budget item a new expense was saved as. */
@Keep
data class Budget(val budgetId: Int, val title: String, val category: String)
