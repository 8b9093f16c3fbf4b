package com.salesforce.marketingcloud.pushmodels

import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import org.json.JSONObject

/** An SDK event about a push message. */
abstract class PushEvent : SdkEvent() {
    abstract fun toJson(): JSONObject
}

/** The notification of a push was shown. */
class NotificationDisplayedEvent internal constructor(notificationEvent: NotificationEvent) : NotificationEvent(
    notificationEvent.source, notificationEvent.destinations, notificationEvent.buId, notificationEvent.notificationMessage,
)

/** The notification of a push was tapped and opened the app. */
class NotificationOpenEvent internal constructor(notificationEvent: NotificationEvent) : NotificationEvent(
    notificationEvent.source, notificationEvent.destinations, notificationEvent.buId, notificationEvent.notificationMessage,
)

/** A push arrived: when it was received and sent, its message type ("_mt") and its payload. */
class PushReceivedEvent internal constructor(
    notificationEvent: NotificationEvent,
    val receivedTimestamp: Long,
    val sentTimestamp: Long,
    val messageType: String?,
    val pushData: MutableMap<String, String>?,
) : NotificationEvent(
    notificationEvent.source, notificationEvent.destinations, notificationEvent.buId, notificationEvent.notificationMessage,
) {
    override fun toJson(): JSONObject = super.toJson()
        .put("receivedTimestamp", receivedTimestamp)
        .put("sentTimestamp", sentTimestamp)
        .put("messageType", messageType)
}

/** Push is on for the SDK ([isPushSdkEnabled]) and allowed by the system ([hasSystemPermissions]). */
data class PushCapabilityEvent(val isPushSdkEnabled: Boolean, val hasSystemPermissions: Boolean) : SdkEvent() {
    override val sticky: Boolean get() = true
}

/** The device has a new push token. */
class PushTokenRefreshedEvent private constructor(val token: String) : SdkEvent() {
    override val sticky: Boolean get() = true

    companion object {
        fun create(token: String) = PushTokenRefreshedEvent(token)
    }
}

/** A push for the SDK itself, not for the user (a sync push). */
class SilentPushEvent(val data: Map<String, String>, val receivedTimestamp: Long) : SdkEvent()

/** The received-push event of this message, for every module that takes push events. */
fun NotificationMessage.asPushReceivedEvent(
    receivedTimestamp: Long,
    messageDateUtc: Long,
    messageType: String?,
    payload: Map<String, String>,
): PushReceivedEvent = NotificationEvent.create(
    setOf(NotificationEvent.ENGAGEMENT),
    setOf(NotificationEvent.ENGAGEMENT, NotificationEvent.MOBILE_APP_MESSAGING),
    "",
    this,
).toPushReceivedEvent(receivedTimestamp, messageDateUtc, messageType, payload.toMutableMap())
