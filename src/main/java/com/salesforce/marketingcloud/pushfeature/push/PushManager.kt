/*
 * PushManager takes incoming push payloads, either Firebase RemoteMessages or raw maps, drops
 * those that are not Marketing Cloud pushes or are blocked by the stored GDPR flag, and handles
 * the rest on a background executor. That handling either publishes a sync event, notifies
 * silent-push listeners, or builds and shows a notification. The device token and enabled flag are
 * kept in memory and mirrored in PushStorageManager, and capability and token changes are
 * published through the SDK event messenger. init runs once, loading stored state, deciding
 * whether to schedule a token refresh and then subscribing to SDK events. tearDown is one-shot: it
 * clears listeners and unsubscribes, after which enable, disable, setPushToken and refreshToken
 * return early.
 */
package com.salesforce.marketingcloud.pushfeature.push

import android.content.Context
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.pushfeature.PushFeatureInitializationStatus
import com.salesforce.marketingcloud.pushfeature.PushFeatureModuleComponent
import com.salesforce.marketingcloud.pushfeature.config.PushFeatureConfig
import com.salesforce.marketingcloud.pushfeature.internal.CompressionUtility
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationManager
import com.salesforce.marketingcloud.pushfeature.storage.PushStorageManager
import com.salesforce.marketingcloud.pushmodels.NotificationMessageAccessor
import com.salesforce.marketingcloud.pushmodels.PushCapabilityEvent
import com.salesforce.marketingcloud.pushmodels.PushTokenRefreshedEvent
import com.salesforce.marketingcloud.pushmodels.SilentPushEvent
import com.salesforce.marketingcloud.pushmodels.asPushReceivedEvent
import com.salesforce.marketingcloud.pushmodels.exceptions.PushException
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventCallback
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.GDPRStatusChangeEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationForegroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.PackageReplacedEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.asDate
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.asDateString
import java.util.Date
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * PushManager component handling push token management and incoming push messages.
 */
class PushManager private constructor(
    private val context: Context,
    private val config: PushFeatureConfig,
    private val sdkComponents: SFMCSdkComponents,
    private val storageManager: PushStorageManager,
    private val notificationManager: NotificationManager,
) : PushMessageManager(), PushFeatureModuleComponent {
    init {
        // Share the active sdkComponents.imageCache so RichFeatureRenderer reads from the
        // same cache that RichFeaturePreloader writes to.
        RichFeatureRenderer.setImageHandler(sdkComponents.imageCache)
    }

    /**
     * Declared after the init block, so the renderer's image handler is already set when the
     * preloader is built; onMessageReceived uses it to warm the cache just before a notification
     * is shown.
     */
    private val richFeaturePreloader = RichFeaturePreloader(sdkComponents.imageCache)

    /**
     * Guards init through compareAndSet so that only the first call does any work; tearDown sets
     * it back to false.
     */
    private val isInitialized = AtomicBoolean(false)
    /**
     * Set once by tearDown and never cleared, so the methods that check it stay disabled for the
     * life of the instance.
     */
    private val isTornDown = AtomicBoolean(false)
    /**
     * In-memory copy of the token, loaded from storage in init and replaced by refreshToken or
     * setPushToken.
     */
    private var deviceToken: String? = null
    /**
     * Defaults to true until loadStoredData overwrites it with the stored value.
     */
    private var pushEnabled = AtomicBoolean(true)

    /**
     * Copy-on-write sets let notification loops iterate a snapshot, so a listener may register or
     * unregister during a callback without a concurrent-modification error; adding the same
     * listener twice has no effect.
     */
    private val tokenRefreshListeners =
        CopyOnWriteArraySet<PushTokenRefreshListener>()
    private val silentPushListeners =
        CopyOnWriteArraySet<SilentPushListener>()

    /**
     * Subscribed in init for foreground, package-replaced and GDPR events, and unsubscribed in
     * tearDown.
     */
    private val eventListener = EventCallback<SdkEvent> { event ->
        SdkLogger.Push.d(TAG) { "onEventReceived: ${event.eventType}" }
        when (event) {
            is OnApplicationForegroundEvent -> {
                val systemPermissionsEnabled = areDeviceNotificationsEnabled()
                // Builds the status last saved in storage so it can be compared with the live
                // status. For example, if storage says enabled with permission granted but the
                // user has since turned notifications off in system settings, the two differ and a
                // new capability event goes out.
                val pushStatus = PushStatus.create(isEnabled = storageManager.isPushEnabled, areSystemPermissionsEnabled = storageManager.areSystemPermissionsEnabled)
                val currentStatus = PushStatus.create(isEnabled = pushEnabled.get(), areSystemPermissionsEnabled = areDeviceNotificationsEnabled())
                if (pushStatus != currentStatus) {
                    publishPushCapabilityEvent()
                    // Saving the new permission state means the next foreground with no further
                    // change compares equal and publishes nothing.
                    storageManager.areSystemPermissionsEnabled = systemPermissionsEnabled
                }
            }
            is PackageReplacedEvent -> {
                // After an app update the token is refreshed again through a scheduled job rather
                // than trusting the stored one.
                scheduleTokenRefresh()
            }
            is GDPRStatusChangeEvent -> {
                SdkLogger.Push.d(TAG) { "GDPR status change received: producer=${event.producer}, ccFlag=${event.ccFlag}" }
                // Saved under the producer's name; shouldBlockMessage later reads the flag under
                // the fixed id "MCE_MODULE".
                storageManager.updateGdprStatusIfChanged(event.producer.name, event.ccFlag)
            }
        }
    }

    override fun componentName(): String = "PushManager"

    private fun areDeviceNotificationsEnabled(): Boolean {
        // Reflects the system-level notification permission for the app, not the SDK's own enabled
        // flag.
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    private fun checkForMPPImplementation() {
        // Reads the "messagingService" array from the debug info object; if that key is absent,
        // the method logs nothing.
        val jsonArray = getPushDebugInfo().optJSONArray("messagingService")
        // Only more than two entries trigger the warning; with two or fewer, nothing is logged.
        if (jsonArray != null && jsonArray.length() > 2) {
            SdkLogger.Push.w(TAG) { "Possible Multiple Push Provider implementation issue detected in your application. This may lead to the malfunctioning of the Push SDK." }
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jsonObject = jsonArray.optJSONObject(i)
                val priority = jsonObject.optInt("priority")
                val name = jsonObject.optString("name")
                // Any priority of zero or more is reported; for example, three entries with
                // priorities 0, -1 and -1 give the warning plus one debug line.
                if (priority > -1) {
                    SdkLogger.Push.d(TAG) { "$name  is having higher priority than the Push SDK" }
                }
            }
        }
    }

    /**
     * Built fresh on every read, so componentState always shows current values rather than a
     * cached snapshot.
     */
    private val state: JSONObject
        get() = JSONObject().apply {
            put("isInitialized", isInitialized.get())
            put("isTornDown", isTornDown.get())
            put("senderId", config.senderId)
            put("storedSenderId", storageManager.senderId)
            put("applicationId", config.moduleApplicationId)
            put("deviceToken", deviceToken)
            put("pushEnabled", pushEnabled)
            put("areSystemPermissionsEnabled", areDeviceNotificationsEnabled())
            put("lastTokenRefreshTime", storageManager.lastTokenRefreshTime)
            put("hasStoredToken", storageManager.pushToken != null)
        }

    override fun componentState(): JSONObject = state

    private fun handleContentAvailable(data: Map<String, String>) {
        // A missing key and an unparsable value both become 0. For example, "1" notifies
        // listeners, while "true" throws NumberFormatException, is logged and becomes 0.
        val contentAvailable = data[PAYLOAD_KEY_CONTENT_AVAILABLE]?.let {
            SdkLogger.Push.d(TAG) { "handleContentAvailable: $it" }
            try {
                it.toInt()
            } catch (e: Exception) {
                SdkLogger.Push.e(TAG, e) { "Unable to parse content available flag: $it" }
                0
            }
        } ?: 0

        // Only exactly 1 counts; any other integer is ignored.
        if (contentAvailable == 1) {
            notifySilentPush(data)
        }
    }

    private fun handleControlFlag(data: MutableMap<String, String>) {
        // The caller passes a copy, so removing the "_c" and "_p" keys here leaves the original
        // payload untouched while listeners receive it without them.
        data.remove(PAYLOAD_KEY_SILENT_PUSH_CONTROL)
        data.remove(PAYLOAD_KEY_SILENT_PUSH_CUSTOM_PAYLOAD)
        notifySilentPush(data)
    }

    private fun handleSilentPush(data: Map<String, String>) {
        SdkLogger.Push.d(TAG) { "Handling silent push message" }
    }

    private fun hasDestination(destinations: Int, destinationType: Int): Boolean {
        return (destinations and destinationType) != 0
    }

    /**
     * Every bit of featureFlag must be set in the mask. For example, mask 132 (128 + 4) blocks
     * both features, while mask 4 blocks push but not inbox.
     */
    private fun isBlocked(mask: Int, featureFlag: Int): Boolean = (mask and featureFlag) == featureFlag

    private fun loadStoredData() {
        // Exceptions are swallowed so init carries on; if reading the token fails, pushEnabled
        // keeps its default of true.
        try {
            deviceToken = storageManager.pushToken
            SdkLogger.Push.d(TAG) { "Loaded stored token: $deviceToken" }

            // Load push enabled state
            pushEnabled.set(storageManager.isPushEnabled)
            SdkLogger.Push.d(TAG) { "Loaded push enabled state: ${pushEnabled.toString()}" }
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Error loading stored data" }
        }
    }

    private fun notifySilentPush(data: Map<String, String>) {
        // Each listener runs inside runCatching, so one throwing listener is logged and the
        // remaining listeners still run.
        silentPushListeners.forEach { listener ->
            listener?.runCatching { onSilentPushReceived(data) }?.exceptionOrNull()?.also { error ->
                SdkLogger.Push.e(TAG, error) { "${listener.javaClass.name} threw an exception while processing the silent push message" }
            }
        }
    }

    private fun publishPushCapabilityEvent() {
        // Combines the in-memory flag with the live system permission at the moment of publishing.
        PushCapabilityEvent(pushEnabled.get(), areDeviceNotificationsEnabled()).also {
            SdkLogger.Push.d(TAG) { "Publishing $it" }
            sdkComponents.eventMessenger.publish(it)
        }
    }

    /**
     * Errors are logged rather than thrown, so callers such as init and the event listener
     * continue even if dispatching fails.
     */
    private fun scheduleTokenRefresh() {
        try {
            val jobConfig = JobConfig.Builder(
                "PUSH_FEATURE_MODULE",
                "PUSH_TOKEN_REFRESH",
            ).build()

            sdkComponents.jobDispatcher.dispatch(jobConfig)
            SdkLogger.Push.d(TAG) { "Scheduled token refresh job" }
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Failed to schedule token refresh job" }
        }
    }

    private fun shouldBlockMessage(data: Map<String, String>): Boolean {
        val setId = "MCE_MODULE"
        // The GDPR flag is always read under this one id, whatever producer stored other flags.
        val ccFlag = storageManager.getGdprStatus(setId)

        // The push bit blocks every message regardless of type.
        if (isBlocked(ccFlag, GDPR_PUSH_FEATURE_BIT)) {
            SdkLogger.Push.d(TAG) { "Blocking push message. GDPR compliance has blocked the push feature (ccFlag=$ccFlag, bit=$GDPR_PUSH_FEATURE_BIT)" }
            return true
        }

        // The inbox bit blocks only messages whose "_mt" is "8". For example, ccFlag 128 blocks
        // "_mt"="8" but lets "_mt"="1" through.
        if (isBlocked(ccFlag, GDPR_INBOX_FEATURE_BIT) && data["_mt"] == INBOX_MESSAGE_TYPE) {
            SdkLogger.Push.d(TAG) { "Blocking push message. GDPR compliance has blocked the inbox feature (ccFlag=$ccFlag, bit=$GDPR_INBOX_FEATURE_BIT, messageType=${data["_mt"]})" }
            return true
        }

        return false
    }

    override fun disablePush() {
        if (isTornDown.get()) {
            SdkLogger.Push.w(TAG) { "PushManager is torn down, cannot disable push" }
            return
        }
        // Returning when already disabled avoids publishing a duplicate capability event.
        if (!pushEnabled.get()) {
            SdkLogger.Push.d(TAG) { "push is already disabled" }
            return
        }
        pushEnabled.set(false)
        publishPushCapabilityEvent()
        storageManager.isPushEnabled = false
        // The current system permission is saved together with the flag, giving the foreground
        // check its baseline.
        storageManager.areSystemPermissionsEnabled = areDeviceNotificationsEnabled()
        SdkLogger.Push.d(TAG) { "Push messaging disabled" }
    }

    override fun enablePush() {
        if (isTornDown.get()) {
            SdkLogger.Push.w(TAG) { "PushManager is torn down, cannot enable push" }
            return
        }

        // Unlike disablePush, there is no already-enabled check, so every call republishes the
        // capability event.
        pushEnabled.set(true)
        publishPushCapabilityEvent()
        storageManager.isPushEnabled = true
        storageManager.areSystemPermissionsEnabled = areDeviceNotificationsEnabled()
        SdkLogger.Push.d(TAG) { "Push messaging enabled" }
    }

    override fun getPushDebugInfo(): JSONObject {
        return JSONObject().apply {
            // Null values are replaced with JSONObject.NULL because org.json's put with a null
            // value removes the key rather than storing it.
            put("senderId", config.senderId ?: JSONObject.NULL)
            put("deviceToken", deviceToken ?: JSONObject.NULL)
            put("pushEnabled", pushEnabled)
            put("isInitialized", isInitialized.get())
            put("isTornDown", isTornDown.get())
            put("applicationId", config.moduleApplicationId)
            put("tokenRefreshListeners", tokenRefreshListeners.size)
            put("silentPushListeners", silentPushListeners.size)
            put("lastTokenRefreshTime", storageManager.lastTokenRefreshTime)
            put("debugInfo", PushUtils.dumpPushData(context, config.senderId, deviceToken))
        }
    }

    override fun getPushEnabledState(): PushStatus {
        // Combines the in-memory flag with the live system permission; isPushEnabled is true only
        // when the result equals PushStatus.Enabled.
        return PushStatus.create(isEnabled = pushEnabled.get(), areSystemPermissionsEnabled = areDeviceNotificationsEnabled())
    }

    override fun getPushToken(): String? = deviceToken

    /**
     *  Handles an incoming push payload.
     *
     *  @return true if SFMC push false otherwise
     */
    override fun handleMessage(pushData: Map<String, String>): Boolean {
        // Returning true only means the payload was recognized; onMessageReceived may still drop
        // it as blocked or disabled, or fail later on the background thread.
        return if (PushMessageManager.isMarketingCloudPush(pushData)) {
            onMessageReceived(pushData)
            true
        } else {
            SdkLogger.Push.d(TAG) { "Ignoring non-SFMC push message" }
            false
        }
    }

    override fun init(statusBuilder: PushFeatureInitializationStatus.Builder) {
        // Later calls return silently; if an exception is rethrown, the flag stays true and the
        // steps not yet done are never retried.
        if (isInitialized.compareAndSet(false, true)) {
            SdkLogger.Push.d(TAG) { "Initializing PushManager" }
            try {
                // Load stored data
                loadStoredData()

                // Check the configured sender ID
                val senderId = config.senderId
                if (senderId != null) {
                    SdkLogger.Push.d(TAG) { "Initializing Firebase Messaging with sender ID: $senderId" }

                    // Warn when other messaging services may take precedence over the SDK
                    checkForMPPImplementation()

                    // Check if senderId has changed or if token needs refresh
                    val storedSenderId = storageManager.senderId
                    val lastRefresh = storageManager.lastTokenRefreshTime
                    val currentTime = System.currentTimeMillis()

                    // The checks run in order, so a changed sender ID triggers a refresh even when
                    // the cooldown has not expired.
                    when {
                        storedSenderId != senderId -> {
                            // Sender ID changed, force token refresh
                            SdkLogger.Push.d(TAG) { "Sender ID has changed from '$storedSenderId' to '$senderId'. Refreshing system token." }
                            storageManager.senderId = senderId
                            scheduleTokenRefresh()
                        }
                        // TOKEN_REFRESH_TIMEOUT is 48 hours in milliseconds. For example, a last
                        // refresh 49 hours ago schedules a job, while one 47 hours ago falls
                        // through to the else branch.
                        lastRefresh + TOKEN_REFRESH_TIMEOUT < currentTime -> {
                            SdkLogger.Push.d(TAG) { "Push token refresh cool down expired. Refreshing system token." }
                            scheduleTokenRefresh()
                        }
                        else -> {
                            SdkLogger.Push.d(TAG) { "Token refresh not needed. Last refresh: ${Date(lastRefresh)}" }
                            // Republishing the stored token lets subscribers learn it at startup
                            // without waiting for a refresh.
                            deviceToken?.let {
                                sdkComponents.eventMessenger.publish(PushTokenRefreshedEvent.create(it))
                            } ?: run {
                                SdkLogger.Push.w(TAG) { "No sender ID was provided during initialization. You will not receive push messages until a token is manually set." }
                                // Clearing the stored sender ID makes the next init see a mismatch
                                // with the configured ID and schedule a refresh.
                                storageManager.senderId = null
                            }
                        }
                    }
                } else {
                    SdkLogger.Push.w(TAG) { "No sender ID was provided during initialization. You will not receive push messages until a token is manually set." }
                    // With the stored ID cleared, a sender ID configured on a later launch is
                    // treated as changed and triggers a refresh.
                    storageManager.senderId = null
                }

                // This subscription runs only after the token logic succeeds; an exception above
                // means no SDK events are received by this instance.
                sdkComponents.eventMessenger.subscribe(eventListener, OnApplicationForegroundEvent::class.java, PackageReplacedEvent::class.java, GDPRStatusChangeEvent::class.java)

                SdkLogger.Push.d(TAG) { "PushManager initialized successfully" }
            } catch (e: Exception) {
                SdkLogger.Push.e(TAG, e) { "Failed to initialize PushManager" }
                throw e // Re-throw for proper error handling
            }
        }
    }

    override val isPushEnabled: Boolean
        get() = getPushEnabledState() == PushStatus.Enabled

    internal fun isSyncPush(pushData: Map<String, String>): Boolean {
        // Only the presence of "_sync" or "_nodes" matters, not their values.
        return pushData.containsKey(PAYLOAD_KEY_SYNC) ||
        pushData.containsKey(PAYLOAD_KEY_NODES)
    }

    /**
     * Called when a push message is received.
     * This method handles both regular and silent push messages.
     */
    internal fun onMessageReceived(messageData: Map<String, String>?) {
        // Null and GDPR-blocked payloads are dropped on the calling thread before any background
        // work is queued.
        if (messageData == null || shouldBlockMessage(messageData)) {
            SdkLogger.Push.d(TAG) { "Ignoring push message" }
            return
        }

        // The rest runs on the network IO executor, so handleMessage returns before any
        // notification is shown.
        sdkComponents.executors.networkIO.submit(Runnable {
            // Sync pushes skip the push-enabled check and are published as SilentPushEvent, not
            // shown.
            if (isSyncPush(messageData)) {
                SdkLogger.Push.d(TAG) { "Sync handler push received." }
                val pushMessageEvent = SilentPushEvent(
                    messageData,
                    System.currentTimeMillis(),
                )
                sdkComponents.eventMessenger.publish(pushMessageEvent)
                return@Runnable
            }

            // Drops the message when either the SDK flag is off or system notifications are
            // disabled.
            if (!isPushEnabled) {
                SdkLogger.Push.d(TAG) { "Push Messaging is disabled.  Ignoring message." }
                return@Runnable
            }

            // Create notification message
            try {
                // The alert is built from the decompressed payload, but the event payload and the
                // branch checks below still use the raw messageData.
                val decompressedPayload = CompressionUtility.decompress(messageData)
                val alert = NotificationMessageAccessor.fromPushData(decompressedPayload)
                val pushReceivedEvent = alert.asPushReceivedEvent(
                    receivedTimestamp = System.currentTimeMillis(),
                    messageDateUtc = messageData[EVENT_KEY_MESSAGE_DATE_UTC]?.asDate()?.time ?: System.currentTimeMillis(),
                    messageType = messageData["_mt"],
                    payload = messageData,
                )

                // The received event is published before the branch below runs, so it goes out
                // even when no notification is shown.
                sdkComponents.eventMessenger.publish(pushReceivedEvent)

                // Order matters: a payload with both "content-available" and "_c" takes only the
                // content-available branch.
                when {
                    messageData.containsKey(PAYLOAD_KEY_CONTENT_AVAILABLE) ->
                        handleContentAvailable(messageData)
                    messageData.containsKey(PAYLOAD_KEY_SILENT_PUSH_CONTROL) ->
                        handleControlFlag(messageData.toMutableMap())
                    // A whitespace-only alert counts as empty, so no notification is shown for it.
                    TextUtils.isEmpty(alert.alert.trim()) -> {
                        SdkLogger.Push.d(TAG) { "Message was received but does not have an alert message ${alert.id}" }
                    }
                    else -> {
                        // Warming the image cache first lets the renderer read from images that
                        // are already loaded.
                        richFeaturePreloader.preWarmRichFeaturesCache(alert)
                        notificationManager.showNotificationMessage(alert)
                    }
                }
            } catch (e: PushException) {
                // "_m" is included in the log so the failing message can be identified.
                SdkLogger.Push.e(TAG, e) { "Unable to show push notification ${messageData["_m"]}" }
            } catch (e: Exception) {
                SdkLogger.Push.e(TAG, e) { "Unable to show push notification" }
            }
        })
    }

    /**
     * Refresh the Firebase token.
     * This method is called by JobScheduler when a token refresh is needed.
     */
    internal fun refreshToken(): JobResult {
        // A torn-down instance returns FAILURE without calling Firebase.
        if (isTornDown.get()) {
            SdkLogger.Push.w(TAG) { "PushManager is torn down, cannot refresh token" }
            return JobResult.FAILURE
        }

        // The result reflects only whether the Firebase request started, not whether a token was
        // obtained.
        return try {
            SdkLogger.Push.d(TAG) { "Refreshing Firebase device token" }

            // Refresh Firebase token asynchronously using Firebase SDK
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val newToken = task.result
                    val currentTime = System.currentTimeMillis()

                    // Update local state and storage
                    deviceToken = newToken
                    storageManager.pushToken = newToken
                    storageManager.lastTokenRefreshTime = currentTime
                    // The sender ID is stored only when one is configured, which keeps the next
                    // init's comparison equal.
                    config.senderId?.let { storageManager.senderId = it }

                    SdkLogger.Push.d(TAG) { "Firebase token refreshed successfully: $newToken..." }

                    sdkComponents.eventMessenger.publish(PushTokenRefreshedEvent.create(newToken!!))

                    // Notify listeners on the main thread
                    tokenRefreshListeners.forEach { listener ->
                        try {
                            listener.onTokenRefreshed(newToken)
                        } catch (e: Exception) {
                            SdkLogger.Push.e(TAG, e) { "Error in token refresh listener" }
                        }
                    }
                } else {
                    SdkLogger.Push.e(TAG, task.exception) { "Failed to refresh Firebase token" }
                    // Clearing the stored sender ID makes the next init treat it as changed and
                    // schedule another refresh.
                    storageManager.senderId = null
                }
            }

            // Return success immediately since Firebase token refresh is now asynchronous
            // The actual token refresh will be handled by the task completion listener
            JobResult.SUCCESS
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Error refreshing token" }
            return JobResult.FAILURE
        }
    }

    override fun registerSilentPushListener(listener: SilentPushListener) {
        // Registration is not checked against tearDown, so a listener can still be added after
        // teardown.
        silentPushListeners.add(listener)
        SdkLogger.Push.d(TAG) { "Registered silent push listener: ${listener.javaClass.simpleName}" }
    }

    override fun registerTokenRefreshListener(listener: PushTokenRefreshListener) {
        tokenRefreshListeners.add(listener)
        SdkLogger.Push.d(TAG) { "Registered token refresh listener: ${listener.javaClass.simpleName}" }
    }

    override fun setPushToken(pushToken: String) {
        if (isTornDown.get()) {
            SdkLogger.Push.w(TAG) { "PushManager is torn down, cannot set token" }
            return
        }
        // Blank strings such as "   " are rejected along with empty ones.
        if (pushToken.isBlank()) {
            SdkLogger.Push.e(TAG) { "Provided pushToken was null or empty" }
            return
        }
        if (config.senderId != null) {
            SdkLogger.Push.d(TAG) { "Setting the SenderId during SDK initialization and setting the push token will cause conflicts in the system and could prevent the device from receiving push messages." }
        }
        SdkLogger.Push.d(TAG) { "Setting push token: ${pushToken}" }
        // Clearing the stored sender ID marks the token as manually set. If a sender ID is
        // configured, the next init sees a mismatch and schedules a Firebase refresh that replaces
        // this token.
        storageManager.senderId = null
        val currentTime = System.currentTimeMillis()

        // Update storage
        storageManager.pushToken = pushToken
        // The refresh time is set as well, so the cooldown starts from this manual set.
        storageManager.lastTokenRefreshTime = currentTime
        sdkComponents.eventMessenger.publish(PushTokenRefreshedEvent.create(pushToken))

        // Update local state
        deviceToken = pushToken

        // Notify listeners
        tokenRefreshListeners.forEach { listener ->
            try {
                listener.onTokenRefreshed(pushToken)
            } catch (e: Exception) {
                SdkLogger.Push.e(TAG, e) { "Error in token refresh listener" }
            }
        }
    }

    override fun tearDown(changingApplication: Boolean) {
        // The changingApplication flag is ignored; teardown is the same in every case.
        tearDown()
    }

    /**
     * Tear down the PushManager and release resources.
     */

    internal fun tearDown() {
        // compareAndSet makes teardown one-shot; the stored token and in-memory fields are left as
        // they are.
        if (isTornDown.compareAndSet(false, true)) {
            SdkLogger.Push.d(TAG) { "Tearing down PushManager" }

            // Reset state
            isInitialized.set(false)

            // Clear listeners
            tokenRefreshListeners.clear()
            silentPushListeners.clear()
            sdkComponents.eventMessenger.unsubscribe(eventListener)
        }
    }

    override fun unregisterSilentPushListener(listener: SilentPushListener) {
        silentPushListeners.remove(listener)
        SdkLogger.Push.d(TAG) { "Unregistered silent push listener: ${listener.javaClass.simpleName}" }
    }

    override fun unregisterTokenRefreshListener(listener: PushTokenRefreshListener) {
        tokenRefreshListeners.remove(listener)
        SdkLogger.Push.d(TAG) { "Unregistered token refresh listener: ${listener.javaClass.simpleName}" }
    }

    override fun handleMessage(message: RemoteMessage): Boolean {
        // The data map is copied so the added key does not change the RemoteMessage's own map.
        val messageMap = message.data
            .toMutableMap()
            .apply {
                // The sender's timestamp is formatted into the payload and overwrites any
                // "messageDateUtc" the payload already carries.
                put(EVENT_KEY_MESSAGE_DATE_UTC, Date(message.sentTime).asDateString())
            }.toMap()
        return handleMessage(pushData = messageMap)
    }

    companion object {
        private const val TAG = "PushManager"

        /**
         * Shared by handleMessage(RemoteMessage), which writes it, and onMessageReceived, which
         * reads it back.
         */
        const val EVENT_KEY_MESSAGE_DATE_UTC = "messageDateUtc"

        // Silent push payload keys
        private const val PAYLOAD_KEY_SYNC = "_sync"
        /**
         * Either this key or "_sync" marks a sync push.
         */
        private const val PAYLOAD_KEY_NODES = "_nodes"
        private const val PAYLOAD_KEY_CONTENT_AVAILABLE = "content-available"
        private const val PAYLOAD_KEY_SILENT_PUSH_CONTROL = "_c"
        private const val PAYLOAD_KEY_SILENT_PUSH_CUSTOM_PAYLOAD = "_p"

        // GDPR status constants
        private const val GDPR_PUSH_FEATURE_BIT = 4
        /**
         * Bit 4 and bit 128 are tested against the same stored ccFlag in shouldBlockMessage.
         */
        private const val GDPR_INBOX_FEATURE_BIT = 128
        /**
         * Compared as a string against the payload's "_mt" value.
         */
        private const val INBOX_MESSAGE_TYPE = "8"


        // Token refresh configuration
        private const val TOKEN_REFRESH_TIMEOUT = 172800000L

        /**
         * The constructor is private, so this factory is the only way to build an instance; each
         * call also re-points RichFeatureRenderer at the given components' image cache.
         */
        @JvmStatic
        fun create(context: Context, config: PushFeatureConfig, sdkComponents: SFMCSdkComponents, storageManager: PushStorageManager, notificationManager: NotificationManager) =
            PushManager(context = context, config = config, sdkComponents = sdkComponents, storageManager = storageManager, notificationManager = notificationManager)
    }
}
