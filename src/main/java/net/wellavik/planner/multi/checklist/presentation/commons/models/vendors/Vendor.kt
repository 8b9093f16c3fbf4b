package net.wellavik.planner.multi.checklist.presentation.commons.models.vendors

import androidx.annotation.Keep

/** A vendor saved by the user or linked to a task; rate is the rating times 100, -1 for none. */
@Keep
data class Vendor(
    val id: Int,
    val name: String,
    val numOfReviews: Int,
    val rate: Float,
    val location: String,
    val imageUrl: String,
    val url: String,
)
