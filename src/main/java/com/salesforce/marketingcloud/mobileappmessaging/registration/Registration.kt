/*
 * Models one device and app registration as an immutable record that can be parsed from JSON,
 * written back to JSON and reduced to a SHA-256 fingerprint. The secondary constructor reads
 * stored JSON, and toJson writes every field plus the fingerprint. toPayload reuses toJson and
 * drops the fingerprint key. The fingerprint is built lazily by toHash through the hash property
 * and cached in _hash; it leaves out eventId and dateTimeInDevice, so records that differ only in
 * those fields share a hash.
 */
package com.salesforce.marketingcloud.mobileappmessaging.registration

import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.asKeyValueJsonArray
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.asStringMap
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.nullIfEmpty
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.sdkSha256
import org.json.JSONException
import org.json.JSONObject

data class Registration(
    internal val eventId: String,
    internal val registrationId: String,
    val deviceId: String,
    val dateTimeInDevice: String,
    val deviceSystemToken: String? = null,
    val pushEnabled: Boolean,
    val deviceTimeZone: String,
    val deviceModel: String? = null,
    val devicePlatform: String,
    val deviceVersion: String? = null,
    val sdkVersion: String? = null,
    val mobileAppId: String,
    val mobileAppName: String? = null,
    val mobileAppVersion: String? = null,
    val locale: String,
    val attributes: Map<String, String>,
    val partyIdentificationNumber: String? = null,
    val partyIdentificationType: String? = null,
    val partyIdentificationName: String? = null
) {
    /**
     * Cache for hash. It is declared in the class body, so it is not part of the data class
     * equals, hashCode or toString, and a copy() starts with null and computes its own hash.
     */
    private var _hash: String? = null
    internal val hash: String
        get() {
            // Every constructor property is a val, so the first computed value stays valid and
            // later reads reuse it.
            if(_hash == null) {
                _hash = toHash(this)
            }
            return _hash!!
        }
    /**
     * Required keys use getString, getBoolean and getJSONArray, which throw JSONException when the
     * key is missing. Optional keys use optString, which gives an empty string for an absent key
     * before nullIfEmpty is applied. Any stored hash key is not read; the hash is recomputed from
     * the parsed fields.
     */
    @Throws(JSONException::class)
    internal constructor(json: JSONObject) : this(
        json.getString(KEY_EVENT_ID),
        json.getString(KEY_REGISTRATION_ID),
        json.getString(KEY_DEVICE_ID),
        json.getString(KEY_DATE_TIME_IN_DEVICE),
        json.optString(KEY_DEVICE_SYSTEM_TOKEN).nullIfEmpty(),
        json.getBoolean(KEY_PUSH_ENABLED),
        json.getString(KEY_DEVICE_TIME_ZONE),
        json.optString(KEY_DEVICE_MODEL).nullIfEmpty(),
        json.getString(KEY_DEVICE_PLATFORM),
        json.optString(KEY_DEVICE_VERSION).nullIfEmpty(),
        json.optString(KEY_SDK_VERSION).nullIfEmpty(),
        json.getString(KEY_MOBILE_APP_ID),
        json.optString(KEY_MOBILE_APP_NAME).nullIfEmpty(),
        json.optString(KEY_MOBILE_APP_VERSION).nullIfEmpty(),
        json.getString(KEY_LOCALE),
        json.getJSONArray(KEY_ATTRIBUTES).asStringMap(),
        json.optString(KEY_PARTY_IDENTIFICATION_NUMBER).nullIfEmpty(),
        json.optString(KEY_PARTY_IDENTIFICATION_TYPE).nullIfEmpty(),
        json.optString(KEY_PARTY_IDENTIFICATION_NAME).nullIfEmpty()
    )

    /**
     * Builds a JSON object of the fields that identify the registration and hashes its string
     * form. The optional party and token fields are added only when non-null. Changing which keys
     * are put here, or their values, changes every stored hash.
     */
    private fun toHash(registration: Registration): String {
        val jsonObject = JSONObject()
        jsonObject.put(KEY_REGISTRATION_ID, registration.registrationId)
        jsonObject.put(KEY_DEVICE_ID, registration.deviceId)
        registration.deviceSystemToken?.let {
            jsonObject.put(KEY_DEVICE_SYSTEM_TOKEN, it)
        }
        jsonObject.put(KEY_PUSH_ENABLED, registration.pushEnabled)
        jsonObject.put(KEY_DEVICE_TIME_ZONE, registration.deviceTimeZone)
        jsonObject.put(KEY_DEVICE_MODEL, registration.deviceModel)
        jsonObject.put(KEY_DEVICE_PLATFORM, registration.devicePlatform)
        jsonObject.put(KEY_DEVICE_VERSION, registration.deviceVersion)
        jsonObject.put(KEY_MOBILE_APP_ID, registration.mobileAppId)
        jsonObject.put(KEY_MOBILE_APP_NAME, registration.mobileAppName)
        jsonObject.put(KEY_MOBILE_APP_VERSION, registration.mobileAppVersion)
        jsonObject.put(KEY_SDK_VERSION, registration.sdkVersion)
        jsonObject.put(KEY_LOCALE, registration.locale)
        // Attributes go in as a key-value JSON array, so changing an attribute value changes the
        // hash.
        jsonObject.put(KEY_ATTRIBUTES, registration.attributes.asKeyValueJsonArray())
        registration.partyIdentificationNumber?.let {
            jsonObject.put(KEY_PARTY_IDENTIFICATION_NUMBER, it)
        }
        registration.partyIdentificationType?.let {
            jsonObject.put(KEY_PARTY_IDENTIFICATION_TYPE, it)
        }
        registration.partyIdentificationName?.let {
            jsonObject.put(KEY_PARTY_IDENTIFICATION_NAME, it)
        }
        // Volatile fields are blanked so they do not affect the hash
        jsonObject.put(KEY_HASH, "")
        // Example: two registrations identical except for eventId and dateTimeInDevice produce the
        // same JSON string here and so the same hash.
        jsonObject.put(KEY_EVENT_ID, "")
        jsonObject.put(KEY_DATE_TIME_IN_DEVICE, "")
        // The hash is taken over the whole serialized string, not over single fields.
        return jsonObject.toString().sdkSha256()
    }

    /**
     * Required fields are always written. Optional fields are written only when non-null, so the
     * secondary constructor sees them as absent and reads them back as empty strings.
     */
    @Throws(JSONException::class)
    internal fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(KEY_EVENT_ID, this.eventId)
        json.put(KEY_REGISTRATION_ID, this.registrationId)
        json.put(KEY_DEVICE_ID, this.deviceId)
        json.put(KEY_DATE_TIME_IN_DEVICE, this.dateTimeInDevice)
        this.deviceSystemToken?.let {
            json.put(KEY_DEVICE_SYSTEM_TOKEN, it)
        }
        json.put(KEY_PUSH_ENABLED, this.pushEnabled)
        json.put(KEY_DEVICE_TIME_ZONE, this.deviceTimeZone)
        this.deviceModel?.let {
            json.put(KEY_DEVICE_MODEL, it)
        }
        json.put(KEY_DEVICE_PLATFORM, this.devicePlatform)
        this.deviceVersion?.let {
            json.put(KEY_DEVICE_VERSION, it)
        }
        this.sdkVersion?.let {
            json.put(KEY_SDK_VERSION, it)
        }
        json.put(KEY_MOBILE_APP_ID, this.mobileAppId)
        this.mobileAppName?.let {
            json.put(KEY_MOBILE_APP_NAME, it)
        }
        this.mobileAppVersion?.let {
            json.put(KEY_MOBILE_APP_VERSION, it)
        }
        json.put(KEY_LOCALE, this.locale)
        // toMap() takes a snapshot of the attributes before they are converted to the key-value
        // array.
        json.put(KEY_ATTRIBUTES, this.attributes.toMap().asKeyValueJsonArray())
        this.partyIdentificationNumber?.let {
            json.put(KEY_PARTY_IDENTIFICATION_NUMBER, it)
        }
        this.partyIdentificationType?.let {
            json.put(KEY_PARTY_IDENTIFICATION_TYPE, it)
        }
        this.partyIdentificationName?.let {
            json.put(KEY_PARTY_IDENTIFICATION_NAME, it)
        }
        // Reading hash here computes and caches it on the first call.
        json.put(KEY_HASH, this.hash)
        return json
    }

    /**
     * Same JSON as toJson without the hash key. The hash is still computed and cached as a side
     * effect, because toJson reads it.
     */
    @Throws(JSONException::class)
    internal fun toPayload() : JSONObject {
        val json = toJson()
        json.remove(KEY_HASH)
        return json
    }

    /**
     * These key names are shared by the JSON constructor, toHash and toJson. Renaming one changes
     * the format read and written and every computed hash.
     */
    companion object {
        const val KEY_ATTRIBUTES = "attributes"
        const val KEY_DATE_TIME_IN_DEVICE = "dateTimeInDevice"
        const val KEY_DEVICE_ID = "deviceId"
        const val KEY_DEVICE_MODEL = "deviceModel"
        const val KEY_DEVICE_PLATFORM = "devicePlatform"
        const val KEY_DEVICE_SYSTEM_TOKEN = "deviceSystemToken"
        const val KEY_DEVICE_TIME_ZONE = "deviceTimeZone"
        const val KEY_DEVICE_VERSION = "deviceVersion"
        const val KEY_EVENT_ID = "eventId"
        const val KEY_HASH = "hash"
        const val KEY_LOCALE = "locale"
        const val KEY_MOBILE_APP_ID = "mobileAppId"
        const val KEY_MOBILE_APP_NAME = "mobileAppName"
        const val KEY_MOBILE_APP_VERSION = "mobileAppVersion"
        const val KEY_PARTY_IDENTIFICATION_NAME = "partyIdentificationName"
        const val KEY_PARTY_IDENTIFICATION_NUMBER = "partyIdentificationNumber"
        const val KEY_PARTY_IDENTIFICATION_TYPE = "partyIdentificationType"
        const val KEY_PUSH_ENABLED = "pushEnabled"
        const val KEY_REGISTRATION_ID = "registrationId"
        const val KEY_SDK_VERSION = "sdkVersion"
    }
}
