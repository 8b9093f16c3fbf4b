/*
 * Groups task items under a title, subtitle and toast text; only the item list can be reassigned
 * after creation.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities

import androidx.annotation.Keep
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

@Keep
data class TaskGroup(
    val title: String,
    val subtitle: String,
    val toast: String,
    var items: List<TaskItem>
)
