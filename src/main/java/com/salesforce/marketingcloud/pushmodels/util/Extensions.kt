/*
 * Flattens a NotificationMessage into a mutable string map: id, alert, sound, type, trigger and
 * notificationId are always written, while each nullable field is added only when present.
 */
package com.salesforce.marketingcloud.pushmodels.util

import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.pushmodels.NotificationMessage.Sound
import com.salesforce.marketingcloud.pushmodels.NotificationMessage.Type

/**
 * Only a zero-length string becomes null; whitespace-only strings come back unchanged.
 */
internal fun String.nullIfEmpty(): String? = if (this.isEmpty()) null else this

internal fun NotificationMessage.toMap(): MutableMap<String, String> {
    return mutableMapOf<String, String>().apply {
        put("_m", id)
        requestId?.let { put("_r", it) }
        put("alert", alert)
        put(
            "sound",
            when (sound) {
                Sound.DEFAULT -> "default"
                // A CUSTOM sound with no soundName is written as the literal "custom".
                Sound.CUSTOM -> soundName ?: "custom"
                Sound.NONE -> "none"
            }
        )
        soundName?.let { put("soundName", it) }
        title?.let { put("title", it) }
        subtitle?.let { put("subtitle", it) }
        put("type", type.name)
        put("trigger", trigger.name)
        // The key under which the URL is stored depends on the message type
        url?.let {
            when (type) {
                Type.CLOUD_PAGE -> put("_x", it)
                Type.OTHER -> put("url", it)
                Type.OPEN_DIRECT -> put("_od", it)
            }
        }
        mediaUrl?.let { put("_mediaUrl", it) }
        mediaAltText?.let { put("_mediaAlt", it) }
        custom?.let { put("custom", it) }
        propertyBag?.let { put("_pb", it) }
        put("notificationId", notificationId.toString())
        // customKeys are added after the fixed keys, so a custom key named like one of them
        // overwrites that value; a non-null richFeatures still wins for "_rf".
        putAll(customKeys)
        richFeatures?.let { put("_rf", it.toString()) }
    }
}
