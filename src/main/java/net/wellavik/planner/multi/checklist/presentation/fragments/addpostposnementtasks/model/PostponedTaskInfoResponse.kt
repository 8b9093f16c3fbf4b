package net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.model

import androidx.annotation.Keep

/** The postponed tasks offer: its title, HTML description, the tasks it adds and its button. */
@Keep
data class PostponedTaskInfoResponse(
    val title: String,
    val description: String,
    val taskList: List<String>,
    val buttonTitle: String,
)
