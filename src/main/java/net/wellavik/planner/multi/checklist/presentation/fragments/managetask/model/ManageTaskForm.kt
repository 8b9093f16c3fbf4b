/*
 * Pairs a list of periods with a list of categories for the task-management form.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model

import androidx.annotation.Keep
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class ManageTaskForm(
    val periods: List<Period>,
    val categories: List<Category>
)
