/*
 * Wraps a RegistrationManagerImpl so it can serve as an SDK component, a scheduled-job handler and
 * the public RegistrationManager. init subscribes one callback to a fixed set of SDK event types,
 * then initializes the internal manager and reports the outcome to the status builder. Subscribed
 * events, scheduled jobs and listener registrations are all forwarded to the internal manager.
 * tearDown reverses init: it unsubscribes the callback first, then tears down the internal
 * manager.
 */
package com.salesforce.marketingcloud.mobileappmessaging.registration

import androidx.annotation.Keep
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingComponent
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingConfig
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingInitializationStatus
import com.salesforce.marketingcloud.mobileappmessaging.jobs.SdkJobHandler
import com.salesforce.marketingcloud.mobileappmessaging.jobs.SdkJobScheduler
import com.salesforce.marketingcloud.mobileappmessaging.storage.MobileAppMessagingStorageManager
import com.salesforce.marketingcloud.pushmodels.PushCapabilityEvent
import com.salesforce.marketingcloud.pushmodels.PushTokenRefreshedEvent
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventCallback
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.IdentityEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationBackgroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationForegroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.PackageReplacedEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.TimezoneChangedEvent
import org.json.JSONObject

@Keep
class RegistrationComponent(
    config: MobileAppMessagingConfig,
    storageManager: MobileAppMessagingStorageManager,
    private val sdkComponents: SFMCSdkComponents,
    sdkJobScheduler: SdkJobScheduler,
    networkManager: NetworkManager
) : SdkJobHandler(), RegistrationManager, MobileAppMessagingComponent {

    companion object {
        private const val TAG = "RegistrationComponent"
    }

    /**
     * Receives every constructor dependency; all public behaviour below delegates to this
     * instance.
     */
    private val internalManager = RegistrationManagerImpl(
        config,
        storageManager,
        sdkComponents,
        sdkJobScheduler,
        networkManager
    )

    /**
     * Kept as a field so that tearDown passes unsubscribe the same reference that init passed to
     * subscribe.
     */
    private val sdkEventCallback = EventCallback<SdkEvent> { sdkEvent ->
        internalManager.handleSDKEvent(sdkEvent)
    }

    override fun componentName(): String = TAG

    /**
     * Returns a non-null object on both paths: the internal state with component_name added, or a
     * fallback holding the name and the exception message.
     */
    override fun componentState(): JSONObject? {
        return try {
            val state = internalManager.getRegistrationState()
            // Adds the key to the object returned by getRegistrationState rather than to a new
            // object.
            state.put("component_name", componentName())
            state
        } catch (exception: Exception) {
            SdkLogger.MAM.e(TAG, exception) { "Failed to generate component state: ${exception.message}" }
            JSONObject().apply {
                put("component_name", componentName())
                put("error", "Failed to generate state: ${exception.message}")
            }
        }
    }

    override fun getDeviceId(): String = internalManager.getDeviceId()

    override fun init(statusBuilder: MobileAppMessagingInitializationStatus.Builder) {
        SdkLogger.MAM.d(TAG) { "Initializing RegistrationComponent" }

        try {

            // Only the seven event types listed are forwarded to handleSDKEvent. The subscription
            // happens before initialize runs.
            sdkComponents.eventMessenger.subscribe(
                sdkEventCallback,
                IdentityEvent::class.java,
                OnApplicationForegroundEvent::class.java,
                OnApplicationBackgroundEvent::class.java,
                PushCapabilityEvent::class.java,
                PushTokenRefreshedEvent::class.java,
                TimezoneChangedEvent::class.java,
                PackageReplacedEvent::class.java
            )

            internalManager.initialize()

            SdkLogger.MAM.d(TAG) { "RegistrationComponent initialized successfully" }
            // Reached only when both subscribe and initialize return without throwing.
            statusBuilder.addInitializedComponent(this)
        } catch (exception: Exception) {
            SdkLogger.MAM.e(TAG, exception) { "Failed to initialize RegistrationComponent: ${exception.message}" }
            // Any exception from subscribing or initializing is reported as unrecoverable instead
            // of propagating to the caller.
            statusBuilder.unrecoverableException(exception)
        }
    }

    override fun processJob(sdk: SFMCSdk, jobConfig: JobConfig): JobResult {
        return try {
            SdkLogger.MAM.d(TAG) { "Processing API job: ${jobConfig.jobId}" }
            // A missing extras map or key gives null, and null.toBoolean() is false. A value of
            // "true" in any letter case gives true, while any other text, such as "yes", gives
            // false. The negated value is then passed to sendRegistration, so an absent key sends
            // true and "true" sends false.
            val overrideRateLimit =
                jobConfig.extras?.get("override_rate_limit")?.toString().toBoolean()
            // The JobResult from sendRegistration is returned to the scheduler unchanged.
            internalManager.sendRegistration(!overrideRateLimit)
        } catch (exception: Exception) {
            SdkLogger.MAM.e(TAG, exception) { "Error processing API job ${jobConfig.jobId}: error: ${exception.message}" }
            // Exceptions are logged and turned into a FAILURE result rather than thrown back to
            // the scheduler.
            JobResult.FAILURE
        }
    }

    override fun registerForRegistrationEvents(listener: RegistrationManager.RegistrationEventListener) {
        internalManager.registerForRegistrationEvents(listener)
    }

    override fun tearDown(changingApplication: Boolean) {
        SdkLogger.MAM.d(TAG) { "Tearing down RegistrationComponent. Changing application: $changingApplication" }
        // Unsubscribing before the internal teardown stops new events from being forwarded while
        // the manager is being torn down. The changingApplication flag is only logged.
        sdkComponents.eventMessenger.unsubscribe(sdkEventCallback)

        internalManager.tearDown()
    }

    override fun unregisterForRegistrationEvents(listener: RegistrationManager.RegistrationEventListener) {
        internalManager.unregisterForRegistrationEvents(listener)
    }

}
