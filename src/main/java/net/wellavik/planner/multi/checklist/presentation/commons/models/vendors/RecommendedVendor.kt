package net.wellavik.planner.multi.checklist.presentation.commons.models.vendors

import androidx.annotation.Keep
import com.google.gson.JsonElement

/** A vendor recommended for a task; rating is times 100, -1 for none. */
@Keep
data class RecommendedVendor(
    val title: String,
    val image: String,
    val url: String,
    val location: String,
    val match: String,
    val rating: Float,
    val numOfReviews: Int,
    val trackingParams: JsonElement?,
)
