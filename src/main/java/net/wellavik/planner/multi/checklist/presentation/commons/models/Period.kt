package net.wellavik.planner.multi.checklist.presentation.commons.models

import androidx.annotation.Keep

/**
 * A period of the planning calendar that a task can be set for; ids above 0 are real periods.
 */
@Keep
data class Period(
    val id: Int,
    val text: String
)
