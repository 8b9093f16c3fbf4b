package net.wellavik.planner.multi.checklist.presentation.commons.models

import androidx.annotation.Keep

/** The budget item linked to a task: its category, edit link and costs (as text). */
@Keep
data class Budget(
    val budgetId: Int,
    val title: String,
    val category: String,
    val editLink: ImageOrButton,
    val estimatedCost: Cost,
    val paid: Cost,
) {
    @Keep
    data class Cost(val title: String, val price: String)
}
