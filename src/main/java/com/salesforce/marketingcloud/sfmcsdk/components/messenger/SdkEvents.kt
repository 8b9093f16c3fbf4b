package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import java.util.UUID

/** An event that the [EventMessenger] hands to its subscribers. A sticky event is also kept for later subscribers. */
abstract class SdkEvent {
    open val eventType: String get() = javaClass.simpleName
    open val sticky: Boolean get() = false
    val eventId: String = UUID.randomUUID().toString()
    override fun toString(): String = "$eventType($eventId)"
}

fun interface EventCallback<T : SdkEvent> {
    fun onEventPublished(event: T)
}

interface EventMessengerApi {
    fun publish(event: SdkEvent)
    fun <T : SdkEvent> subscribe(callback: EventCallback<T>, eventClass: Class<T>)
    fun subscribe(callback: EventCallback<SdkEvent>, vararg eventClasses: Class<out SdkEvent>)
    fun unsubscribe(callback: EventCallback<*>): Boolean
}

/** The app came to the foreground (its first activity started). */
class OnApplicationForegroundEvent : SdkEvent()

/** The app went to the background (its last activity stopped). */
class OnApplicationBackgroundEvent : SdkEvent()

/** The app was updated in place. */
class PackageReplacedEvent : SdkEvent()

/** The device's time zone changed. */
class TimezoneChangedEvent : SdkEvent()

/** The contact's identity changed; [attributes] holds it as JSON under "identity". */
class IdentityEvent(val attributes: Map<String, Any>) : SdkEvent() {
    override val sticky: Boolean get() = true
}

/** A module's privacy (GDPR) flags changed: [ccFlag] is a bit mask of the features it blocks. */
class GDPRStatusChangeEvent(val producer: Producer, val ccFlag: Int) : SdkEvent() {
    enum class Producer { MCE_MODULE, CDP_MODULE }
    override val sticky: Boolean get() = true
}
