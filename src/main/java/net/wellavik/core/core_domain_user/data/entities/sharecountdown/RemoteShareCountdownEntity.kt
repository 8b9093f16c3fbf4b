/*
 * Describes a share-countdown payload with text, an image URL and a button, keeping tracking data
 * as raw JSON trees so any shape parses.
 */
package net.wellavik.core.core_domain_user.data.entities.sharecountdown

import com.google.gson.JsonElement

class RemoteShareCountdownEntity(
    val title: String?,
    val description: String?,
    val countdownImageUrl: String?,
    val button: Button?,
    val trackingInfo: JsonElement?
) {
    class Button(
        val title: String?,
        val trackingParams: JsonElement?
    )
}
