package com.salesforce.marketingcloud.pushmodels

import com.salesforce.marketingcloud.pushmodels.exceptions.InvalidJsonException
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.exceptions.UnsupportedWidgetException
import com.salesforce.marketingcloud.pushmodels.rich.RichFeatures
import com.salesforce.marketingcloud.pushmodels.util.toMap
import org.json.JSONObject

/**
 * A Marketing Cloud push as the notification shows it, read from the push payload
 * ([fromPushData]); [toMap] writes the same keys back. The URL's key gives the [type]: "_x" a
 * cloud page, "_od" an open-direct link, "url" any other.
 */
class NotificationMessage internal constructor(
    val id: String,
    val requestId: String?,
    val alert: String,
    val sound: Sound,
    val soundName: String?,
    val title: String?,
    val subtitle: String?,
    val type: Type,
    val trigger: Trigger,
    val url: String?,
    val mediaUrl: String?,
    val mediaAltText: String?,
    val custom: String?,
    val propertyBag: String?,
    val customKeys: Map<String, String>,
    val richFeatures: RichFeatures?,
) {
    /** The id the notification is shown under; -1 until it is shown. */
    var notificationId: Int = -1
        internal set

    enum class Sound { DEFAULT, CUSTOM, NONE }
    enum class Type { CLOUD_PAGE, OTHER, OPEN_DIRECT }
    enum class Trigger { PUSH }

    fun toJson(): JSONObject = JSONObject(toMap() as Map<*, *>)

    override fun toString() = "NotificationMessage(id=$id, type=$type, url=$url)"

    companion object {
        private val KNOWN_KEYS = setOf(
            "_m", "_r", "alert", "sound", "soundName", "title", "subtitle", "type", "trigger", "_x", "url", "_od",
            "_mediaUrl", "_mediaAlt", "custom", "_pb", "notificationId", "_rf",
        )

        @Throws(InvalidJsonException::class, MissingFieldException::class, UnsupportedWidgetException::class)
        internal fun fromPushData(data: Map<String, String>): NotificationMessage {
            val id = data["_m"]?.ifEmpty { null } ?: throw MissingFieldException("_m")
            val soundValue = data["sound"]
            val sound = when (soundValue) {
                null, "default" -> Sound.DEFAULT
                "none" -> Sound.NONE
                else -> Sound.CUSTOM
            }
            val (type, url) = when {
                data["_x"] != null -> Type.CLOUD_PAGE to data["_x"]
                data["_od"] != null -> Type.OPEN_DIRECT to data["_od"]
                else -> Type.OTHER to data["url"]
            }
            return NotificationMessage(
                id = id,
                requestId = data["_r"],
                alert = data["alert"] ?: "",
                sound = sound,
                soundName = data["soundName"] ?: soundValue.takeIf { sound == Sound.CUSTOM && it != "custom" },
                title = data["title"],
                subtitle = data["subtitle"],
                type = type,
                trigger = Trigger.PUSH,
                url = url,
                mediaUrl = data["_mediaUrl"],
                mediaAltText = data["_mediaAlt"],
                custom = data["custom"],
                propertyBag = data["_pb"],
                customKeys = data.filterKeys { it !in KNOWN_KEYS },
                richFeatures = data["_rf"]?.let { RichFeatures.fromJson(it) },
            ).apply { notificationId = data["notificationId"]?.toIntOrNull() ?: -1 }
        }
    }
}
