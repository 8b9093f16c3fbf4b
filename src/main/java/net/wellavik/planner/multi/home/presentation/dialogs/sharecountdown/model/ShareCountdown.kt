/*
 * Holds the content for sharing a countdown (texts, an image URL and an optional button), with
 * tracking data kept as raw Gson JSON trees whose shape is not fixed here.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model

import androidx.annotation.Keep

import com.google.gson.JsonElement

@Keep
class ShareCountdown(
    val title: String?,
    val description: String?,
    val countdownImageUrl: String?,
    val button: Button?,
    val trackingInfo: JsonElement?
) {

    @Keep
    class Button(
        val title: String?,
        val trackingParams: JsonElement?
    )
}
