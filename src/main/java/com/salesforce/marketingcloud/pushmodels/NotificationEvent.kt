/*
 * Models a push notification event whose sources and destinations are each stored as bit flags
 * packed into one Int. The create function ORs sets of flags into those Ints, and sourceSet and
 * destinationSet unpack them again into single-bit values. hasSource and hasDestination test the
 * packed masks directly. toJson writes the packed Ints alongside buId and the message's own JSON.
 */
package com.salesforce.marketingcloud.pushmodels

import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashSet

open class NotificationEvent internal constructor(
    open val source: Int,
    open val destinations: Int,
    open val buId: String,
    open val notificationMessage: NotificationMessage
) : PushEvent() {
    companion object {
        const val UNKNOWN = 0
        const val ENGAGEMENT = 1 shl 0
        const val MOBILE_APP_MESSAGING = 1 shl 1

        /**
         * Splits combined into its set bits, lowest first; for example, 5 gives {1, 4}.
         */
        private fun getBitwiseValues(combined: Int): Set<Int> {
            var combined = combined
            val ret = LinkedHashSet<Int>()
            var power = 0

            while (combined != 0) {
                if (combined and 1 != 0) {
                    ret.add(1 shl power)
                }
                combined = combined shr 1
                power++
            }

            return ret
        }

        fun create(
            sources: Set<Int>,
            destinations: Set<Int>,
            buId: String,
            notificationMessage: NotificationMessage
        ): NotificationEvent {
            var sourceBits = 0
            // ORs the flags together, so duplicates do no harm. An empty set gives 0, which is
            // UNKNOWN, and {1, 2} gives 3.
            sources.forEach {
                sourceBits = sourceBits or it
            }

            var destinationBits = 0
            destinations.forEach {
                destinationBits = destinationBits or it
            }

            return NotificationEvent(sourceBits, destinationBits, buId, notificationMessage)
        }
    }

    fun hasDestination(destinationType: Int): Boolean {
        // True when any bit of destinationType is set in destinations, so a multi-flag mask
        // matches if even one flag overlaps.
        return destinationType and destinations != 0
    }

    fun hasSource(sourceType: Int): Boolean {
        return sourceType and source != 0
    }

    val sourceSet: Set<Int>
        get() = getBitwiseValues(source)

    val destinationSet: Set<Int>
        get() = getBitwiseValues(destinations)

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("source", source)
        put("destinations", destinations)
        put("buId", buId)
        put("notificationMessage", notificationMessage.toJson())
    }
}
