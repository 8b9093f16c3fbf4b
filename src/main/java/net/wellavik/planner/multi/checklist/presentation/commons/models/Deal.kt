package net.wellavik.planner.multi.checklist.presentation.commons.models

import androidx.annotation.Keep

/**
 * A deal shown in a task's deals banner, converted from the deals response. isChecked is set once
 * the user has asked for it.
 */
@Keep
data class Deal(
    val dealId: Int,
    val title: String,
    val description: String?,
    val imageUrl: String?,
    var isChecked: Boolean = false
)
