/*
 * Holds one realtime event's user, channel, event name and payload as nullable strings.
 */
package net.wellavik.libraries.lib_realtime.client

import androidx.annotation.Keep

@Keep
class RealtimeEvent(
    val userId: String?,
    val channelName: String?,
    val eventName: String?,
    val data: String?,
) {

    /**
     * Absent or non-String map values become empty strings, so fields built this way are never
     * null.
     */
    constructor(event: Map<String, Any>): this(
        userId = event["user_id"] as? String ?: "",
        channelName = event["channel"] as? String ?: "",
        eventName = event["event"] as? String ?: "",
        data = event["data"] as? String ?: ""
    )
}
