package net.wellavik.planner.multi.checklist.presentation.commons.models

import androidx.annotation.Keep

/**
 * A task category; ids above 0 are real categories.
 */
@Keep
data class Category(
    val id: Int,
    val text: String,
    val icon: String?,
    val url: String?
)
