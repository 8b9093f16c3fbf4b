/*
 * Routes SDK lifecycle and push events and scheduled jobs to a monthly-active-device billing
 * handler and an engagement analytics handler, and gates engagement recording on a runtime toggle.
 * init must run first: it subscribes to events, always creates the billing handler, and creates
 * engagement analytics only if the toggle is on at that moment. Published events fan out to
 * whichever handlers exist, and processJob dispatches by job id. tearDown unsubscribes and drops
 * both handlers, after which record calls do nothing and jobs return FAILURE.
 */
package com.salesforce.marketingcloud.mobileappmessaging.analytics

import androidx.annotation.Keep
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingComponent
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingConfig
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingInitializationStatus
import com.salesforce.marketingcloud.mobileappmessaging.billing.MonthlyActiveDeviceBillingHandler
import com.salesforce.marketingcloud.mobileappmessaging.jobs.SdkJobHandler
import com.salesforce.marketingcloud.mobileappmessaging.jobs.SdkJobScheduler
import com.salesforce.marketingcloud.mobileappmessaging.storage.MobileAppMessagingStorageManager
import com.salesforce.marketingcloud.pushmodels.NotificationClickEvent
import com.salesforce.marketingcloud.pushmodels.NotificationEvent
import com.salesforce.marketingcloud.pushmodels.NotificationOpenEvent
import com.salesforce.marketingcloud.pushmodels.PushReceivedEvent
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventCallback
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationBackgroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationForegroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import org.json.JSONObject

/**
 * Keeps this class from being removed or renamed by code shrinking.
 */
@Keep
internal class AnalyticsManagerImpl(
    private val config: MobileAppMessagingConfig,
    private val storageManager: MobileAppMessagingStorageManager,
    private val sdkComponents: SFMCSdkComponents,
    private val networkManager: NetworkManager,
    private val sdkJobScheduler: SdkJobScheduler,
) : SdkJobHandler(), AnalyticsManager, MobileAppMessagingComponent, EngagementEventsListener, EventCallback<SdkEvent> {

    /**
     * Null until init succeeds and again after tearDown.
     */
    private var billing: MonthlyActiveDeviceBillingHandler? = null
    /**
     * Set only if analytics were enabled when init ran, so calling enableAnalytics later does not
     * create it and the record methods stay no-ops until init runs again.
     */
    private var mamEngagementAnalytics: MAMEngagementAnalytics? = null

    companion object {
        private const val TAG = "AnalyticsComponentImpl"
        private const val ANALYTICS_RUNTIME_TOGGLE = "ANALYTICS_RUNTIME_TOGGLE"

        /**
         * Shared exit for every job that cannot be handled: it logs a warning and reports FAILURE.
         */
        private fun processJobFail(msg: String): JobResult {
            SdkLogger.MAM.w(TAG) {
                msg
            }
            return JobResult.FAILURE
        }
    }

    override fun areAnalyticsEnabled(): Boolean {
        // Asks the runtime toggle manager on every call, passing config.analyticsEnabled along
        // with the toggle key, so the result can change between calls without a new init.
        return sdkComponents.runtimeToggleManager.isFeatureEnabled(ANALYTICS_RUNTIME_TOGGLE, config.analyticsEnabled)
    }

    override fun componentName() = "AnalyticsComponent"

    /**
     * Builds a diagnostic snapshot, and returns null instead of throwing if any step fails.
     */
    override fun componentState(): JSONObject? {
        return try {
            JSONObject().apply {
                put("analytics_enabled", areAnalyticsEnabled())
                put("component_name", componentName())
                put("engagement_analytics_initialized", mamEngagementAnalytics != null)
                // events_count appears only when engagement analytics exists, and it counts only
                // stored APP_OPEN items.
                if (mamEngagementAnalytics != null) {
                    // Count the stored app open items
                    val pendingEvents = storageManager.engagementItemStorage.getAllItemsByItemType(EngagementItem.Type.APP_OPEN)
                    put("events_count", pendingEvents.size)
                }
            }
        } catch (exception: Exception) {
            SdkLogger.MAM.e(TAG, exception) {
                "Failed to generate component state: ${exception.message}"
            }
            null
        }
    }

    /**
     * Only flips the toggle and leaves mamEngagementAnalytics in place, so later record calls are
     * blocked by the toggle check rather than by a null handler.
     */
    override fun disableAnalytics() {
        SdkLogger.MAM.w(TAG) {
            "Analytics Runtime Toggle Disabled"
        }
        sdkComponents.runtimeToggleManager.disableFeature(ANALYTICS_RUNTIME_TOGGLE)
    }

    /**
     * Does not create mamEngagementAnalytics; that happens only in init.
     */
    override fun enableAnalytics() {
        SdkLogger.MAM.w(TAG) {
            "Analytics Runtime Toggle Enabled"
        }
        sdkComponents.runtimeToggleManager.enableFeature(ANALYTICS_RUNTIME_TOGGLE)
    }

    override fun init(statusBuilder: MobileAppMessagingInitializationStatus.Builder) {
        SdkLogger.MAM.d(TAG) { "Initializing AnalyticsComponent" }

        try {
            // These five event types are delivered to onEventPublished until tearDown
            // unsubscribes.
            sdkComponents.eventMessenger.subscribe(
                this,
                OnApplicationForegroundEvent::class.java,
                OnApplicationBackgroundEvent::class.java,
                PushReceivedEvent::class.java,
                NotificationClickEvent::class.java,
                NotificationOpenEvent::class.java,
            )

            // Billing is initialized regardless of the analytics toggle
            billing = MonthlyActiveDeviceBillingHandler(
                config,
                storageManager,
                sdkComponents,
                networkManager,
                sdkJobScheduler,
            )

            // Initialize MAMEngagementAnalytics if analytics is enabled
            if (areAnalyticsEnabled()) {
                mamEngagementAnalytics = MAMEngagementAnalytics(
                    config,
                    storageManager,
                    sdkComponents,
                    networkManager,
                    sdkJobScheduler,
                )
                SdkLogger.MAM.d(TAG) { "MAMEngagementAnalytics initialized successfully" }
            }

            SdkLogger.MAM.d(TAG) {
                "AnalyticsComponent initialized successfully. Current status: ${areAnalyticsEnabled()}"
            }
            // Reached only if every step above succeeded; any exception instead marks the whole
            // initialization as unrecoverable.
            statusBuilder.addInitializedComponent(this)
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to initialize AnalyticsComponent: ${e.message}" }
            statusBuilder.unrecoverableException(e)
        }
    }

    override fun recordAppOpen(event: OnApplicationForegroundEvent) =
        recordEvent("App open") { mamEngagementAnalytics?.recordAppOpen(event) }

    override fun recordAppOpenFromPush(event: NotificationEvent) =
        recordEvent("App open from push") { mamEngagementAnalytics?.recordAppOpenFromPush(event) }

    /**
     * The caller must pass a NotificationClickEvent, because the cast runs whenever the toggle is
     * on and the handler exists.
     */
    override fun recordPushButtonClick(event: NotificationEvent) =
        recordEvent("Push button click") { mamEngagementAnalytics?.recordPushButtonClick(event as NotificationClickEvent) }

    override fun recordPushImageClick(event: NotificationEvent) =
        recordEvent("Push image click") { mamEngagementAnalytics?.recordPushImageClick(event as NotificationClickEvent) }

    override fun recordPushReceived(event: PushReceivedEvent) =
        recordEvent("Push received") { mamEngagementAnalytics?.recordPushReceived(event) }

    /**
     * Both conditions must hold for anything to be recorded. If the toggle is on but init created
     * no handler, the safe call makes the action a silent no-op and no warning is logged.
     */
    private fun recordEvent(eventType: String, action: () -> Unit) {
        if (areAnalyticsEnabled()) {
            action()
        } else {
            SdkLogger.MAM.w(TAG) { "Analytics are disabled. $eventType event not recorded" }
        }
    }

    override fun onEventPublished(event: SdkEvent) {
        SdkLogger.MAM.d(TAG) { "Event received: $event." }

        // Billing gets every subscribed event whatever the toggle says, while engagement analytics
        // gets them only if it was created.
        billing?.onEventPublished(event)
        mamEngagementAnalytics?.onEventPublished(event)
    }

    override fun processJob(sdk: SFMCSdk, jobConfig: JobConfig): JobResult {
        val jobId = jobConfig.jobId
        SdkLogger.MAM.d(TAG) { "Processing job: $jobId" }

        // For example, a "BILLING" job after tearDown finds billing null and returns FAILURE with
        // the billing-unavailable message, and any id other than the two known ones fails the same
        // way.
        return when (jobId) {
            "BILLING" -> {
                billing?.processJob(jobConfig) ?: processJobFail("Cannot process job $jobId (billing unavailable)")
            }
            "ENGAGEMENT" -> {
                mamEngagementAnalytics?.processJob(jobConfig) ?: processJobFail("Cannot process job $jobId (engagement analytics unavailable)")
            }
            else -> {
                processJobFail("Unknown $jobId. Cannot process job.")
            }
        }
    }

    override fun tearDown(changingApplication: Boolean) {
        SdkLogger.MAM.d(TAG) { "Tearing down AnalyticsComponent. Changing application: $changingApplication" }

        // Unsubscribing before the handlers are dropped stops new events from arriving for them.
        sdkComponents.eventMessenger.unsubscribe(this)

        // The handler is only dereferenced; no cleanup method on it is called here.
        billing?.let {
            billing = null
            SdkLogger.MAM.d(TAG) { "BillingHandler torn down" }
        }

        mamEngagementAnalytics?.let {
            mamEngagementAnalytics = null
            SdkLogger.MAM.d(TAG) { "MAMEngagementAnalytics torn down" }
        }
    }
}
