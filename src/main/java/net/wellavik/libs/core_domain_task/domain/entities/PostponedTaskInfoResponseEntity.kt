package net.wellavik.libs.core_domain_task.domain.entities

/** The postponed tasks offer: its texts and the tasks it adds. */
data class PostponedTaskInfoResponseEntity(
    val title: String,
    val description: String,
    val taskList: List<String>,
    val buttonTitle: String,
)
