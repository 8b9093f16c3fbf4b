/*
 * Holds the list of deals for a task's detail screen; @Keep keeps the class and its member names
 * through code shrinking.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model

import androidx.annotation.Keep
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal

@Keep
data class TaskDealsResponse(
    val deals: List<Deal>
)
