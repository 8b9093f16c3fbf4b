package net.wellavik.libs.core_domain_task.domain.entities

/** What a task can be set to: the periods of the calendar and the categories. */
data class TaskFormEntity(
    val periods: List<PeriodEntity>,
    val categories: List<CategoryEntity>,
)

/** The task a create or update answers with. */
data class TaskEntity(val task: TaskItemEntity)
