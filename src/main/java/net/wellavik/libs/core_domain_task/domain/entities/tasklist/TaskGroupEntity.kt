package net.wellavik.libs.core_domain_task.domain.entities.tasklist

import net.wellavik.libs.core_domain_task.domain.entities.TaskItemEntity

/** A group of the checklist (a period or a category) with its tasks. */
data class TaskGroupEntity(
    val toast: String,
    val title: String,
    val subtitle: String,
    val items: List<TaskItemEntity>,
)
