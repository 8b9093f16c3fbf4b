package net.wellavik.planner.multi.checklist.presentation.commons.models.vendors

import androidx.annotation.Keep

/**
 * A vendor category linked to a task: its id, name, icon and the url of its vendor directory.
 */
@Keep
data class VendorCategory(
    val categoryId: Int,
    val title: String,
    val iconName: String?,
    val url: String?
)
