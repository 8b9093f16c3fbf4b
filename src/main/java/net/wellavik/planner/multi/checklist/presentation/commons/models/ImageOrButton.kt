package net.wellavik.planner.multi.checklist.presentation.commons.models

import androidx.annotation.Keep
import com.google.gson.JsonElement

/**
 * An image or a button of a task banner: its text, the url it shows or opens, and the raw
 * tracking parameters of a tap.
 */
@Keep
data class ImageOrButton(
    val title: String?,
    val url: String?,
    val trackingParams: JsonElement?
)
