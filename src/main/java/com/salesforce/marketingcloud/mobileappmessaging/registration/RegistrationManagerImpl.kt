/*
 * Keeps in memory the device, push-token, push-permission and identity state, and builds a
 * Registration record from it whenever an SDK event changes that state. handleSDKEvent hands each
 * event to a handler on the diskIO executor. Each handler updates the fields, then calls
 * storeAndScheduleRegistration(constructRegistration()), which saves the record and schedules a
 * job when its hash differs from the last successful send. The job calls
 * sendRegistration(honorPause), which reloads the stored record, sends it through networkManager
 * and, on success, saves its hash and passes the parsed response body to listeners. initialize
 * must run first, because getDeviceId throws until it has.
 */
package com.salesforce.marketingcloud.mobileappmessaging.registration

import android.os.Build
import androidx.core.content.edit
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessaging
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingConfig
import com.salesforce.marketingcloud.mobileappmessaging.http.MAMRequests
import com.salesforce.marketingcloud.mobileappmessaging.http.processCode
import com.salesforce.marketingcloud.mobileappmessaging.jobs.SdkJobScheduler
import com.salesforce.marketingcloud.mobileappmessaging.storage.MobileAppMessagingStorageManager
import com.salesforce.marketingcloud.pushmodels.PushCapabilityEvent
import com.salesforce.marketingcloud.pushmodels.PushTokenRefreshedEvent
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.IdentityEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationBackgroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationForegroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.PackageReplacedEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.TimezoneChangedEvent
import com.salesforce.marketingcloud.sfmcsdk.components.utils.namedRunnable
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.asDateString
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * Implementation of RegistrationManager interface
 */
class RegistrationManagerImpl(
    private val config: MobileAppMessagingConfig,
    private val storageManager: MobileAppMessagingStorageManager,
    private val sdkComponents: SFMCSdkComponents,
    private val sdkJobScheduler: SdkJobScheduler,
    private val networkManager: NetworkManager
) : RegistrationManager {



    companion object {
        private const val TAG = "RegistrationManager"
        /**
         * Passed as the request rateLimit when sendRegistration runs with honorPause true; with
         * honorPause false the rate limit is 0.
         */
        private const val REGISTRATION_RATE_LIMIT = 60L
        internal const val KEY_REGISTRATION_REQUEST_NAME = "RegistrationRequest"
        /**
         * Written only after a successful send and compared in shouldMakeRegistrationCall, so an
         * unchanged registration is neither scheduled nor sent again.
         */
        private const val KEY_LAST_REGISTRATION_HASH = "mam_last_registration_hash"
        internal const val PLATFORM = "Android OS"
        /**
         * Both logging-only keys are written on a successful send and read back only by
         * getRegistrationState for debug output.
         */
        private const val KEY_LAST_SUCCESSFUL_SENT_REGISTRATION_TIMESTAMP_LOGGING_ONLY =
            "mam_last_successful_registration_timestamp"
        private const val KEY_LAST_SUCCESSFUL_SENT_REGISTRATION_LOGGING_ONLY =
            "mam_last_successful_registration_sent"

    }

    /**
     * RegistrationEventListener's registered with this class.
     */
    private val registrationEventListeners = CopyOnWriteArrayList<RegistrationManager.RegistrationEventListener>()

    /**
     * Assigned only in initialize, from sdkComponents.registrationId; before that, reading it
     * throws.
     */
    private lateinit var deviceId: String

    /**
     * Uses the isInitialized check so callers get a clear IllegalStateException instead of
     * Kotlin's uninitialized-property error.
     */
    override fun getDeviceId(): String {
        if (!::deviceId.isInitialized) {
            throw IllegalStateException("MobileAppMessaging module needs to initialize before using getDeviceId.")
        }
        return deviceId
    }

    /**
     * Set by the event handlers and by initialize, and read by constructRegistration; each new
     * Registration is a snapshot of these values at the moment it is built.
     */
    private var systemToken: String? = null
    private var partyIdentificationNumber: String? = null
    private var partyIdentificationType: String? = null
    private var partyIdentificationName: String? = null
    /**
     * Replaced as a whole in initialize and cleared then refilled in parseAndStoreAttributes;
     * blank values never reach it because both paths go through filterAttributes.
     */
    private var attributes: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    // Not from sdk events
    private val deviceModel: String by lazy {
        // For Build.MANUFACTURER "Acme" and Build.MODEL "X1" this yields "Acme X1"; Locale.ENGLISH
        // keeps the formatting the same whatever the device locale is.
        String.format(
            Locale.ENGLISH, "%s %s",
            Build.MANUFACTURER,
            Build.MODEL
        )
    }

    /**
     * Build.VERSION.RELEASE is declared as a platform String, so the elvis fallback covers a null
     * value.
     */
    private val deviceVersion: String by lazy { Build.VERSION.RELEASE ?: "Unknown Release" }
    /**
     * These lazy values are computed on first read and then reused by every later registration
     * built by this instance.
     */
    private val deviceTimeZone: String by lazy { TimeZone.getDefault().id }
    private val deviceLocale: String by lazy { Locale.getDefault().toString() }
    /**
     * Stays false until a PushCapabilityEvent arrives or initialize restores the value from a
     * stored registration.
     */
    private var pushEnabled: Boolean = false

    /**
     * Creates the current [Registration] based on the current state of this instance.
     */
    internal val currentRegistration: Registration
        get() = constructRegistration()

    /**
     * Constructs a new Registration with current device and app information.
     */
    private fun constructRegistration(): Registration {
        // Each call produces a fresh random eventId and the current device time, so two
        // registrations built from unchanged state still differ in those two fields. The
        // registrationId and deviceId fields both take sdkComponents.registrationId. toMap copies
        // the attributes, so later changes to the map don't alter this record.
        return Registration(
            eventId = UUID.randomUUID().toString(),
            registrationId = sdkComponents.registrationId,
            deviceId = sdkComponents.registrationId,
            dateTimeInDevice = Date().asDateString(),
            deviceSystemToken = systemToken,
            pushEnabled = pushEnabled,
            deviceTimeZone = deviceTimeZone,
            deviceModel = deviceModel,
            devicePlatform = PLATFORM,
            deviceVersion = deviceVersion,
            sdkVersion = MobileAppMessaging.getSdkVersionName(),
            mobileAppId = config.appPackageName,
            mobileAppName = config.appName,
            mobileAppVersion = config.appVersionName,
            locale = deviceLocale,
            attributes = attributes.toMap(),
            partyIdentificationNumber = partyIdentificationNumber,
            partyIdentificationType = partyIdentificationType,
            partyIdentificationName = partyIdentificationName
        )
    }

    /**
     * Filters attributes to remove null/blank values and logs a list of keys for any values were removed.
     */
    private fun filterAttributes(attributes: Map<String, String>): ConcurrentHashMap<String, String> {
        // Returns a new map and leaves the input untouched. For example, {"tier":"gold","city":"
        // "} yields {"tier":"gold"} and logs that one key, city, was cleared.
        val filteredAttributes = ConcurrentHashMap<String, String>()
        val removedAttributeKeys = mutableListOf<String>()

        for ((key, value) in attributes) {
            if (value.isNullOrBlank()) {
                removedAttributeKeys.add(key)
            } else {
                filteredAttributes[key] = value
            }
        }

        if (removedAttributeKeys.isNotEmpty()) {
            SdkLogger.MAM.d(TAG) { "cleared ${removedAttributeKeys.size} attributes with keys: ${removedAttributeKeys.joinToString(", ")}" }
        }

        SdkLogger.MAM.d(TAG) { "Parsed ${filteredAttributes.size} attributes from identity object" }
        return filteredAttributes
    }

    /**
     * Notifies all registered listeners about a registration event.
     */
    private fun notifyRegistrationEventListeners(responseString: String?) {
        // With no listeners, this returns before the response body is parsed at all.
        if (registrationEventListeners.isEmpty()) {
            SdkLogger.MAM.d(TAG) { "no registration event listeners registered skipping notifying registration event" }
            return
        }
        SdkLogger.MAM.d(TAG) { "Notifying ${registrationEventListeners.size} registration event listeners" }

        // A null body, or one that isn't a JSON object, ends the method without calling any
        // listener. A parse failure is logged and returns from the whole method, not only from the
        // let block.
        val jsonObj = responseString?.let {
            try {
                JSONObject(it)
            } catch (e: JSONException) {
                SdkLogger.MAM.e(TAG, e) { "Failed to parse registration response as JSON (SDK/server issue): ${e.message}" }
                return
            }
        }

        if (jsonObj == null) return
        // Every listener gets the same JSONObject instance. Each call sits in its own try/catch,
        // so one listener that throws doesn't stop the others from being notified.
        for (listener in registrationEventListeners) {
            try {
                listener.onRegistrationReceived(jsonObj)
            } catch (e: Exception) {
                SdkLogger.MAM.e(TAG, e) { "Error in customer's onRegistrationReceived callback (${listener.javaClass.simpleName}): ${e.message}" }
            }
        }
    }

    /**
     * Parses attributes from the identity object and updates the local attributes map.
     */
    private fun parseAndStoreAttributes(identity: JSONObject) {
        try {
            // When the identity has no "attributes" object, the current attributes are kept
            // unchanged. When it has one, that object fully replaces them, so keys missing from it
            // are dropped.
            val attributesJson = identity.optJSONObject("attributes")
            if (attributesJson != null) {

                val attrs = mutableMapOf<String, String>()
                val keys = attributesJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Each value is read with optString, falling back to an empty string;
                    // filterAttributes then drops any blank result.
                    val value = attributesJson.optString(key, "")
                    attrs[key] = value
                }
                val filteredAttrs = filterAttributes(attrs)
                // Clears and refills in place rather than reassigning, so the field keeps pointing
                // to the same ConcurrentHashMap instance.
                attributes.clear()

                attributes.putAll(filteredAttrs)
            } else {
                SdkLogger.MAM.d(TAG) { "No attributes found in identity object" }
            }
        } catch (e: JSONException) {
            SdkLogger.MAM.e(TAG, e) { "Failed to parse attributes from identity object" }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error processing identity attributes" }
        }
    }

    /**
     * Checks if a registration call should be made by comparing the hash with the last successful registration.
     */
    private fun shouldMakeRegistrationCall(
        registration: Registration
    ): Boolean {
        // Returns true when no send has ever succeeded, meaning no stored hash, or when the hash
        // differs. For example, a stored hash "abc" and a registration hash "abd" give true, while
        // equal hashes give false.
        val lastRegistrationHash = storageManager.encryptedPreferences
            .getString(KEY_LAST_REGISTRATION_HASH, null)
        SdkLogger.MAM.d(TAG) { "last successful registration hash is $lastRegistrationHash" }

        return lastRegistrationHash == null || registration.hash != lastRegistrationHash
    }

    /**
     * Converts a [Registration] to a network request object.
     */
    private fun Registration.toRequest(rateLimit: Long = REGISTRATION_RATE_LIMIT) = MAMRequests.REGISTRATION.toRequest(
        config = config,
        requestBody = toPayload().toString(),
        rateLimit = rateLimit,
        requestName = KEY_REGISTRATION_REQUEST_NAME
    )

    // region Data Storage Helpers

    internal fun getRegistrationFromDB(): Registration? = storageManager.registrationStorage.getRegistration()

    // region Debug Helpers

    /**
     * Provides comprehensive debug information about the current registration state.
     */
    internal fun getRegistrationState(): JSONObject {
        // Any exception, including reading deviceId before initialize, is caught and turned into
        // an object with a single "error" entry instead of propagating.
        return try {
            val currentRegistration = this.currentRegistration
            val prefs = storageManager.encryptedPreferences
            val sentRegistration =
                prefs.getString(KEY_LAST_SUCCESSFUL_SENT_REGISTRATION_LOGGING_ONLY, null)?.let {
                    JSONObject(
                        it
                    )
                }

            val sentTimestamp =
                storageManager.encryptedPreferences.getLong(
                    KEY_LAST_SUCCESSFUL_SENT_REGISTRATION_TIMESTAMP_LOGGING_ONLY,
                    0
                )

            JSONObject().apply {
                put("current_registration", currentRegistration.toJson())
                // A missing saved registration or a timestamp of 0 is reported as the string
                // "null", not as JSON null.
                put("last_successful_registration", sentRegistration ?: "null")
                put("last_successful_timestamp", if (sentTimestamp > 0) Date(sentTimestamp).asDateString() else "null")
                put("push_enabled", pushEnabled)
                put("device_id", deviceId)
                put("attributes_count", attributes.size)
                put("listeners_count", registrationEventListeners.size)
            }
        } catch (error: Exception) {
            SdkLogger.MAM.e(TAG, error) { "Failed to generate registration state: ${error.message}" }

            JSONObject().apply {
                put("error", "Failed to generate state: ${error.message}")
            }
        }
    }

    // endregion

    // region Event Handlers

    /**
     * Handles application entering background - schedules registration job.
     */
    internal fun handleBackgroundEvent(event: OnApplicationBackgroundEvent) {
        // The override_rate_limit extra is only passed to the scheduler here; no new registration
        // is built or stored on this path.
        try {
            SdkLogger.MAM.d(TAG) { "Handling background event: $event" }

            // Schedule registration job
            val extras = mapOf("override_rate_limit" to true)
            // This is the only handler that passes extras to scheduleRegistration.
            sdkJobScheduler.scheduleRegistration(extras)
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error handling background event: ${e.message}" }
        }
    }

    /**
     * Handles application entering foreground - schedules registration job.
     */
    internal fun handleForegroundEvent(event: OnApplicationForegroundEvent) {
        // Schedules the job without building, storing or hash-checking a registration; the job
        // then sends whatever is already in storage.
        try {
            SdkLogger.MAM.d(TAG) { "Handling foreground event: $event" }
            // Schedule registration job
            sdkJobScheduler.scheduleRegistration()

        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error handling foreground event: ${e.message}" }
        }
    }

    /**
     * Handles identity changes - schedules registration job.
     */
    internal fun handleIdentityEvent(event: IdentityEvent) {
        try {
            SdkLogger.MAM.d(TAG) { "Handling IdentityEvent: $event" }
            // The cast throws if "identity" is missing or isn't a JSONObject. That happens before
            // any field is assigned, so the catch below leaves the state unchanged. optString
            // yields an empty string, not null, for a missing key.
            val identity = event.attributes["identity"] as JSONObject
            partyIdentificationNumber = identity.optString("partyIdentificationNumber")
            partyIdentificationName = identity.optString("partyIdentificationName")
            partyIdentificationType = identity.optString("partyIdentificationType")

            // Update attributes directly from identity
            parseAndStoreAttributes(identity)
            // The fields and attributes are updated first, so the registration built here already
            // reflects the new identity.
            storeAndScheduleRegistration(constructRegistration())
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error handling IdentityEvent: ${e.message}" }
        }

    }

    /**
     * Handles package replaced events - stores the registration and schedules a registration job.
     */
    internal fun handlePackageReplacedEvent(event: PackageReplacedEvent) {
        try {
            SdkLogger.MAM.d(TAG) { "Handling package replaced event:$event" }
            storeAndScheduleRegistration(constructRegistration())
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error handling package replaced event: ${e.message}" }
        }

    }

    /**
     * Handles push capability changes - schedules registration job.
     */
    internal fun handlePushCapabilityChanged(event: PushCapabilityEvent) {
        try {
            SdkLogger.MAM.d(TAG) {
                "Handling PushCapabilityEvent: isPushEnabled=${event.isPushSdkEnabled}" +
                        " hasSystemPermissions=${event.hasSystemPermissions}"
            }
            // Update push enabled state
            pushEnabled = event.isPushSdkEnabled && event.hasSystemPermissions
            storeAndScheduleRegistration(constructRegistration())
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error handling PushCapabilityEvent: ${e.message}" }
        }

    }

    /**
     * Returns as soon as the work is queued, and every handler runs on the diskIO executor instead
     * of the caller's thread. Event types not listed here are only logged.
     */
    internal fun handleSDKEvent(event: SdkEvent) {

        namedRunnable(sdkComponents.executors.diskIO, "handleSDKEvent_RegistrationManager") {
            when (event) {
                is IdentityEvent -> handleIdentityEvent(event)
                is OnApplicationForegroundEvent -> handleForegroundEvent(event)
                is OnApplicationBackgroundEvent -> handleBackgroundEvent(event)
                is PushCapabilityEvent -> handlePushCapabilityChanged(event)
                is PushTokenRefreshedEvent -> handleTokenRefresh(event)
                is TimezoneChangedEvent -> handleTimezoneChangedEvent(event)
                is PackageReplacedEvent -> handlePackageReplacedEvent(event)
                else -> SdkLogger.MAM.e(TAG) { "Unhandled event $event" }
            }
        }
    }

    /**
     * Handles timezone changes - schedules registration job.
     */
    internal fun handleTimezoneChangedEvent(event: TimezoneChangedEvent) {
        try {
            SdkLogger.MAM.d(TAG) { "Handling timezone changed event:$event" }
            // Schedule registration job
            storeAndScheduleRegistration(constructRegistration())
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error handling timezone changed event: ${e.message}" }
        }

    }

    /**
     * Handles token refresh events - schedules registration job.
     */
    internal fun handleTokenRefresh(event: PushTokenRefreshedEvent) {
        try {
            // Only the first 10 characters of the token are written to the log.
            SdkLogger.MAM.d(TAG) { "Handling PushTokenRefreshedEvent: token=${event.token.take(10)}..." }
            // Update the system token
            systemToken = event.token

            storeAndScheduleRegistration(constructRegistration())
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error handling PushTokenRefreshedEvent: ${e.message}" }
        }

    }

    // endregion

    // region Initialization

    /**
     * Initializes the registration manager with data from storage.
     */
    internal fun initialize() {
        // Loads identity values from the identity manager, then restores pushEnabled and
        // systemToken from the stored registration, since those two otherwise come only from
        // events.
        try {
            deviceId = sdkComponents.registrationId
            val identity = sdkComponents.identityManager.identity
            partyIdentificationNumber = identity.partyIdentificationNumber
            partyIdentificationType = identity.partyIdentificationType
            partyIdentificationName = identity.partyIdentificationName
            attributes = filterAttributes(identity.attributes)

            // Initialize with existing registration data from storage
            val existingRegistrationFromStorage = getRegistrationFromDB()
            if (existingRegistrationFromStorage != null) {
                SdkLogger.MAM.d(TAG) { "Found existing registration with hash : ${existingRegistrationFromStorage.hash}" }
                pushEnabled = existingRegistrationFromStorage.pushEnabled
                systemToken = existingRegistrationFromStorage.deviceSystemToken
            } else {
                SdkLogger.MAM.d(TAG) { "No existing registration found" }
            }

        } catch (error: Exception) {
            SdkLogger.MAM.e(TAG, error) { "Error getting registration from storage during initialize: ${error.message}" }
        } finally {
            // Runs in finally, so a registration is built, stored and possibly scheduled even if
            // reading identity or storage failed above.
            namedRunnable(
                sdkComponents.executors.diskIO,
                "updateRegistration"
            ) {
                storeAndScheduleRegistration(constructRegistration())
            }
        }
    }

    /**
     * With honorPause set, waits 2000 ms first. If interrupted, it restores the interrupt flag and
     * returns CANCELLED without sending. It then sends the latest stored registration rather than
     * building a new one, and returns CANCELLED when storage has none.
     */
    internal fun sendRegistration(honorPause: Boolean): JobResult {
        if (honorPause) {
            try {
                SdkLogger.MAM.d(TAG) { "honorPause before registration" }
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                SdkLogger.MAM.w(TAG) { "Registration pause was interrupted: ${e.message}" }
                Thread.currentThread().interrupt()
                return JobResult.CANCELLED
            }
        }
        getRegistrationFromDB()
            ?.let {
                return sendRegistration(it, honorPause)
            }
        SdkLogger.MAM.d(TAG) { "no registration found in storage, skipping registration job " }
        return JobResult.CANCELLED
    }

    /**
     * Always saves the registration, but schedules the job only when its hash differs from the
     * last successful send. The send path checks the hash again, because another send may succeed
     * in between.
     */
    internal fun storeAndScheduleRegistration(registration: Registration) {
        try {
            storageManager.registrationStorage.add(registration)

            if (shouldMakeRegistrationCall(registration)) {
                sdkJobScheduler.scheduleRegistration()
            } else {
                SdkLogger.MAM.d(TAG) { "skipped scheduling Registration as shouldMakeRegistrationCall fail" }
            }
        } catch (error: Exception) {
            SdkLogger.MAM.e(TAG, error) { "Failed to store registration: ${error.message}" }
        }
    }

    /**
     * Tears down the registration manager and cleans up all resources.
     */
    internal fun tearDown() {
        // Counts are taken before clearing so the log reports what was removed
        val clearedListenerCount = registrationEventListeners.size
        // Counts are taken before clearing so the log reports what was removed. Identity, token
        // and push fields are not reset here.
        val clearedAttributeCount = attributes.size
        registrationEventListeners.clear()
        attributes.clear()

        SdkLogger.MAM.d(TAG) { "Registration manager torn down. Cleared $clearedListenerCount listeners and $clearedAttributeCount attributes." }
    }

    /**
     * Registers a [RegistrationManager.RegistrationEventListener] to receive events when the server responds to the registration call.
     */
    override fun registerForRegistrationEvents(listener: RegistrationManager.RegistrationEventListener) {
        // addIfAbsent compares with equals, so registering the same listener twice keeps a single
        // entry and logs that it is already registered.
        if (registrationEventListeners.addIfAbsent(listener)) {
            SdkLogger.MAM.d(TAG) { "Registered registration event listener. Total listeners: ${registrationEventListeners.size}" }
        } else {
            SdkLogger.MAM.d(TAG) { "registration of RegistrationEventListener named ${listener.javaClass.simpleName} already registered." }
        }
    }

    /**
     * Unregisters a [RegistrationManager.RegistrationEventListener].
     */
    override fun unregisterForRegistrationEvents(listener: RegistrationManager.RegistrationEventListener) {
        // Removing a listener that was never registered changes nothing and only logs it.
        if (registrationEventListeners.remove(listener)) {
            SdkLogger.MAM.d(TAG) { "Unregistered registration event listener. Total listeners: ${registrationEventListeners.size}" }
        } else {
            SdkLogger.MAM.d(TAG) { "no registration of RegistrationEventListener named ${listener.javaClass.simpleName} found" }
        }
    }

    /**
     * Sends a registration to the MobileAppMessaging backend.
     *
     * @param registration the [Registration] to send.
     * @return [JobResult] indicating the result of the registration attempt.
     */
    internal fun sendRegistration(
        registration: Registration,
        honorPause: Boolean
    ): JobResult {
        // Rechecks the hash at send time, so a registration identical to the last successful one
        // returns CANCELLED with no network call.
        if (!shouldMakeRegistrationCall(registration)) {
            SdkLogger.MAM.d(TAG) { "shouldMakeRegistrationCall check failed Skipping registration" }
            return JobResult.CANCELLED
        }

        try {
            SdkLogger.MAM.d(TAG) { "Executing registration job" }
            // honorPause true gives rateLimit REGISTRATION_RATE_LIMIT (60); false gives 0.
            val request = registration.toRequest(rateLimit = if (honorPause) REGISTRATION_RATE_LIMIT else 0)
            val response = networkManager.executeSync(request)
            // The hash, the JSON copy and the timestamp are all written only on success, so after
            // a failure the same registration still passes shouldMakeRegistrationCall on the next
            // attempt.
            if (response.isSuccessful) {
                // Store successful registration hash
                storageManager.encryptedPreferences.edit {
                    putString(KEY_LAST_REGISTRATION_HASH, registration.hash)
                    putString(
                        KEY_LAST_SUCCESSFUL_SENT_REGISTRATION_LOGGING_ONLY,
                        registration.toJson().toString()
                    )
                    putLong(
                        KEY_LAST_SUCCESSFUL_SENT_REGISTRATION_TIMESTAMP_LOGGING_ONLY,
                        System.currentTimeMillis()
                    )
                }
                // Listeners are notified only after the preferences edit has been applied.
                notifyRegistrationEventListeners(response.body)
            } else {
                SdkLogger.MAM.e(TAG) { "Registration response not successful,Response code: ${response.code}" }
            }
            // The JobResult for both successful and unsuccessful responses comes from processCode
            // on the response.
            return response.processCode()

        } catch (error: java.lang.Exception) {
            SdkLogger.MAM.e(TAG, error) { "Registration job failed will retry: ${error.message}" }
            // Any exception thrown while building or executing the request returns RETRY, and no
            // hash is saved.
            return JobResult.RETRY
        }
    }

    // endregion
}
