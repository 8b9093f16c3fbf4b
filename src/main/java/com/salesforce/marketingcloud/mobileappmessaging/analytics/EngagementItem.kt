/*
 * Models one engagement analytics event and converts it to and from a flat JSON string. toJson
 * writes the fixed fields except id, then writes every payload entry as a top-level key beside
 * them. fromJson reads the fixed fields back and gathers every key outside RESERVED_KEYS into the
 * payload. The nested Type enum maps each event kind to the integer stored under "eventType".
 * equals and hashCode both cover all seven constructor fields.
 */
package com.salesforce.marketingcloud.mobileappmessaging.analytics

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "EngagementItem"

/**
 * Represents a single engagement analytics event.
 */
data class EngagementItem(
    val id: Int? = 0,
    val eventType: Type,
    val category: Event.Category? = Event.Category.ENGAGEMENT,
    val timeStamp: Long = System.currentTimeMillis(),
    val status: Int,
    val payload: Map<String, Any>?,
    val userIdentifier: String? = null
) {
    /**
     * Extracts the sessionId from the payload if it exists.
     * @return The sessionId or null if not present
     */
    val sessionId: String?
        get() = payload?.get("sessionId") as? String
    /**
     * Check equality of all fields
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EngagementItem) return false

        return id == other.id &&
                eventType == other.eventType &&
                category == other.category &&
                timeStamp == other.timeStamp &&
                status == other.status &&
                payload == other.payload &&
                userIdentifier == other.userIdentifier
    }

    /**
     * Compute hash code for all fields
     */
    override fun hashCode(): Int {
        // Folds the same seven fields that equals compares, multiplying by 31 at each step; a null
        // field adds 0, so equal items always hash alike.
        var result = id?.hashCode() ?: 0
        result = 31 * result + eventType.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (payload?.hashCode() ?: 0)
        result = 31 * result + (userIdentifier?.hashCode() ?: 0)
        return result
    }

    /**
     * Serializes this EngagementItem to a JSON string.
     *
     * @return A JSON string representation of this object, or null if serialization fails
     */
    fun toJson(): String? {
        return try {
            val jsonObject = JSONObject().apply {
                // The enum's integer index is stored rather than its name, so fromJson has to
                // resolve it through Type.fromIndex.
                put("eventType", eventType.index)
                // A null category is written as an empty string, and fromJson reads that back as
                // ENGAGEMENT.
                put("category", category?.name ?: "")
                put("timeStamp", timeStamp)
                put("status", status)
                put("userIdentifier", userIdentifier ?: "")

                // Payload entries are put after the fixed fields at the same level, so a payload
                // key such as "status" replaces the value written above. Other value types, for
                // example a nested map or a Float, are stored as their toString text.
                payload?.forEach { (key, value) ->
                    when (value) {
                        is String -> put(key, value)
                        is Int -> put(key, value)
                        is Long -> put(key, value)
                        is Boolean -> put(key, value)
                        is Double -> put(key, value)
                        else -> put(key, value.toString())
                    }
                }
            }
            jsonObject.toString()
        } catch (e: JSONException) {
            SdkLogger.MAM.w(TAG) { "Failed to serialize EngagementItem to JSON: ${e.message}" }
            null
        }
    }

    /**
     * @return a string representation of the object.
     */
    override fun toString(): String {
        return "EngagementItem(id=$id, eventType=$eventType, category=$category, timeStamp=$timeStamp, " +
                "status=$status, payload=$payload, userIdentifier=$userIdentifier)"
    }
    companion object {
        /**
         * Keys that fromJson treats as fixed fields; every other top-level key becomes a payload
         * entry, and "id" is read separately through optInt.
         */
        private val RESERVED_KEYS = setOf("id", "eventType", "category", "timeStamp", "status",  "userIdentifier")
        /**
         * Deserializes an EngagementItem from a JSON string.
         *
         * @param jsonString The JSON string to deserialize
         * @return An EngagementItem instance, or null if deserialization fails
         */
        fun fromJson(jsonString: String?): EngagementItem? {
            // Null or blank input returns null with a warning instead of reaching the JSONObject
            // parser.
            if (jsonString.isNullOrBlank()) {
                SdkLogger.MAM.w(TAG) { "Failed to deserialize EngagementItem from JSON: null or empty input" }
                return null
            }

            return try {
                val jsonObject = JSONObject(jsonString)

                // getInt throws JSONException when eventType is absent or not numeric, which
                // reaches the catch below and yields null.
                val eventTypeIndex = jsonObject.getInt("eventType")
                val eventType = Type.fromIndex(eventTypeIndex)
                // An index with no matching Type, for example 9, makes the whole result null
                // rather than falling back to a default.
                if (eventType == null) {
                    SdkLogger.MAM.w(TAG) { "Invalid eventType index: $eventTypeIndex" }
                    return null
                }

                // optString returns an empty string for a missing key. Both that case and an
                // unknown name, where valueOf throws, fall back to ENGAGEMENT.
                val categoryName = jsonObject.optString("category").ifEmpty { null }
                val category = categoryName?.let {
                    try {
                        Event.Category.valueOf(it)
                    } catch (e: Throwable) {
                        Event.Category.ENGAGEMENT
                    }
                } ?: Event.Category.ENGAGEMENT

                val payloadMap = mutableMapOf<String, Any>()

                // Extract custom fields by skipping reserved keys
                jsonObject.keys().asSequence()
                    .filter { key -> key !in RESERVED_KEYS }
                    .forEach { key ->
                        runCatching {
                            // Each key is parsed on its own, so a failure is logged and only that
                            // key is dropped. Values outside the listed primitives, such as nested
                            // objects or arrays, are kept as their JSON text.
                            val value = jsonObject.get(key)
                            val parsedValue = when (value) {
                                is String -> jsonObject.getString(key)
                                is Int -> jsonObject.getInt(key)
                                is Long -> jsonObject.getLong(key)
                                is Boolean -> jsonObject.getBoolean(key)
                                is Double -> jsonObject.getDouble(key)
                                else -> value.toString()
                            }
                            payloadMap[key] = parsedValue
                        }.onFailure { throwable ->
                            SdkLogger.MAM.w(TAG) { "Failed to extract custom payload for key $key: ${throwable.message}" }
                        }
                    }

                // A missing id becomes -1, so an item produced by toJson comes back with id -1. An
                // absent or zero timeStamp becomes the current time, and an empty payload or
                // userIdentifier becomes null.
                EngagementItem(
                    id = jsonObject.optInt("id", -1),
                    eventType = eventType,
                    category = category,
                    timeStamp = jsonObject.optLong("timeStamp").takeIf { it > 0 } ?: System.currentTimeMillis(),
                    status = jsonObject.optInt("status"),
                    payload = payloadMap.takeIf { it.isNotEmpty() },
                    userIdentifier = jsonObject.optString("userIdentifier").ifEmpty { null }
                )
            } catch (e: JSONException) {
                SdkLogger.MAM.w(TAG) { "Failed to deserialize EngagementItem from JSON: ${e.message}" }
                null
            }
        }
    }
    enum class Type(val index: Int) {
        FIRST_APP_OPEN(0),
        APP_OPEN(1),
        RECEIVED(2),
        OPEN(3),
        IMAGE_CLICK(4),
        BUTTON_CLICK(5),
        MAD_EVENT(6);

        companion object {
            /**
             * Linear search over the constants; any undeclared index, for example 7, returns null.
             */
            fun fromIndex(index: Int): Type? {
                return entries.find { it.index == index }
            }
        }

        /**
         * Returns the constant name, for example "OPEN", and not its index.
         */
        override fun toString(): String {
            return this.name
        }
    }
}
