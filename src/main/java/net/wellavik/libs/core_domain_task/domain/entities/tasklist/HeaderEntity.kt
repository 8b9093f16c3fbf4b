package net.wellavik.libs.core_domain_task.domain.entities.tasklist

/** The checklist's progress: how many tasks there are and how many are done. */
data class HeaderEntity(
    val totalTasks: Int,
    val completedTasks: Int,
)
