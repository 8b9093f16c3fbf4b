package com.salesforce.marketingcloud.sfmcsdk.util

import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.math.BigInteger
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SFMCExtension {
    const val TAG = "SFMCExtension"
    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" // ISO
    val UTC: TimeZone = TimeZone.getTimeZone("UTC")
    val UTF_8: Charset = Charset.forName("UTF-8")

    /**
     * Validates and trims an identity value.
     * Returns null if the string is blank or empty.
     */
    @JvmStatic
    fun validateIdentityValue(value: String): String? = value.trim().ifEmpty { null }

    /**
     * Extension function to convert a String to a [Date] using the application's default date format.
     *
     * @return A [Date] object if parsing is successful, or null if parsing fails.
     */
    fun String.asDate(): Date? {
        try {
            // SimpleDateFormat is not thread-safe, so each call builds its own instance instead of
            // sharing one. Locale.US keeps digits and symbols ASCII on any device locale.
            val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)
            // The trailing 'Z' in the pattern is a literal, not a zone, so the formatter's zone
            // must be UTC or local time would be read as UTC.
            dateFormat.timeZone = UTC
            return dateFormat.parse(this)
        } catch (e: ParseException) {
            SdkLogger.Unified.e(TAG, e) { "Unable to parse $this as a Date." }
            return null
        }
    }

    /**
     * Extension function to convert a [Date] to a String using the application's default date format.
     *
     * @return A [String] representation of the date.
     */
    fun Date.asDateString(): String {
        val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)
        // Without UTC here, local time would be written with a 'Z' suffix claiming UTC.
        dateFormat.timeZone = UTC
        return dateFormat.format(this)
    }

    /**
     * Converts a Map with String keys and String values to a JSONArray.
     * Each key-value pair is converted to a JSONObject with "key" and "value" fields.
     *
     * @return JSONArray containing the map entries as key-value objects
     */
    fun Map<String, String>.asKeyValueJsonArray(): JSONArray {
        return JSONArray(
            this.map { (key, value) ->
                JSONObject().apply {
                    put("key", key)
                    put("value", value)
                }
            }
        )
    }

    /**
     * Converts a JSONArray to a List of type T.
     * Each element at index 0..length-1 is read with the getter matching T
     * (JSONObject, Int, Double, Long, Boolean, String), or read as is and cast to T otherwise.
     *
     * @return List<T> containing the elements from this JSONArray
     */
    inline fun <reified T> JSONArray.asList(): List<T> = (0 until length()).map {
        when (T::class) {
            JSONObject::class -> getJSONObject(it) as T
            Int::class -> getInt(it) as T
            Double::class -> getDouble(it) as T
            Long::class -> getLong(it) as T
            Boolean::class -> getBoolean(it) as T
            String::class -> getString(it) as T
            else -> get(it) as T
        }
    }

    /**
     * The elements of this JSONArray as a List of T, read as [asList] reads them.
     */
    inline fun <reified T> JSONArray.objects(): List<T> = asList()

    /**
     * Converts a JSONArray of key-value JSON objects to a Map<String, String>.
     * Each JSONObject in the array should have "key" and "value" fields.
     *
     * @return Map<String, String> containing the key-value pairs from the JSON array
     */
    fun JSONArray.asStringMap(): Map<String, String> {
        val jsonArray = this
        // A non-object element throws JSONException from getJSONObject. A missing "key" or "value"
        // becomes "", and for duplicate keys the last entry wins.
        return jsonArray.asList<JSONObject>()
            .associate { it.optString("key") to it.optString("value") }
    }

    /**
     * Safely retrieves a string value from a JSONObject for the given name.
     * Returns null if the name is null, doesn't exist, or if a JSONException occurs.
     *
     * @param name The key to look up in the JSONObject
     * @return The string value associated with the key, or null if not found or error occurs
     */
    fun JSONObject.getStringOrNull(name: String?): String? {
        return try {
            // A null name returns null without any lookup.
            name?.let { getString(it) }
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Converts a String to null if it is empty, otherwise returns the original String.
     *
     * @return The original String if not empty, or null if the String is empty
     */
    fun String.nullIfEmpty() = if (isEmpty()) null else this

    /**
     * Extension function to calculate the SHA-256 hash of a string.
     * Returns an empty string if hashing fails.
     *
     * @return The SHA-256 hash of the string as a hex-encoded string.
     */
    fun String.sdkSha256(): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = digest.digest(this.toByteArray(StandardCharsets.UTF_8))
            // Signum 1 reads the bytes as an unsigned magnitude; without it, a digest whose first
            // byte has the high bit set would print with a leading minus sign.
            val bigInt = BigInteger(1, bytes)
            val hex = StringBuilder(bigInt.toString(16))
            // BigInteger.toString(16) drops leading zero nibbles, so a digest starting with byte
            // 0x0a gives 63 characters; padding restores the fixed 64 characters of 32 bytes.
            while (hex.length < 64) hex.insert(0, '0')
            hex.toString()
        } catch (e: Throwable) {
            SdkLogger.Unified.e("SFMCSdkStorage", e) { "sha-256 failed" }
            ""
        }
    }

    /**
     * Safely converts a Map<String, Any> to a JSON string.
     * Handles nested objects (Map, List) and primitive types.
     * Returns a valid JSON string, or null if input is null.
     *
     */
    fun Map<String, Any>?.toJsonString(): String? {
        if (this == null) return null

        return try {
            val jsonObject = JSONObject()
            this.forEach { (key, value) ->
                when (value) {
                    is String, is Int, is Long, is Boolean, is Double -> jsonObject.put(key, value)
                    is Map<*, *> -> {
                        // Convert nested Map to JSONObject
                        val nestedMap = value.entries.associate { it.key.toString() to (it.value?.toString() ?: "") }
                        jsonObject.put(key, JSONObject(nestedMap))
                    }
                    is List<*> -> {
                        // Convert List to JSONArray
                        jsonObject.put(key, JSONArray(value))
                    }
                    else -> {
                        // Convert other types to string representation
                        jsonObject.put(key, value.toString())
                    }
                }
            }
            jsonObject.toString()
        } catch (e: Exception) {
            SdkLogger.Unified.w(TAG) { "Failed to convert Map to JSON string: ${e.message}" }
            "{}"
        }
    }

    /**
     * Converts a JSONObject to a Map<String, Any> while preserving
     * the JSON hierarchy (nested objects and arrays).
     *
     */
    fun JSONObject.toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        val keys = keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // JSONObject.NULL falls to the else branch and is stored as is.
            when (val value = get(key)) {
                is JSONObject -> map[key] = value.toMap()  // Recursive call for nested JSON
                is JSONArray -> {
                    val list = mutableListOf<Any>()
                    for (i in 0 until value.length()) {
                        // Array elements are not converted, so objects and arrays inside a list
                        // stay JSONObject and JSONArray.
                        list.add(value.get(i))
                    }
                    map[key] = list
                }
                else -> map[key] = value
            }
        }
        return map
    }
}
