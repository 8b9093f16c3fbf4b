/*
 * Turns SDK lifecycle and push notification events into engagement analytics records, stores them,
 * and later sends them in batches. onEventPublished filters each event and hands it to a disk I/O
 * executor, where a record method builds a JSON payload. storeEvent adds the session id and saves
 * it as an ENGAGEMENT item in engagementItemStorage. Foreground and background events also call
 * sendAnalytics, which schedules a job. processJob later reads a batch from storage, posts it
 * through the network client, and deletes the sent items only on a successful response, so failed
 * items stay stored for a later job.
 */
package com.salesforce.marketingcloud.mobileappmessaging.analytics

import androidx.core.content.edit
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingConfig
import com.salesforce.marketingcloud.mobileappmessaging.http.processCode
import com.salesforce.marketingcloud.mobileappmessaging.jobs.SdkJobScheduler
import com.salesforce.marketingcloud.mobileappmessaging.storage.MobileAppMessagingStorageManager
import com.salesforce.marketingcloud.pushmodels.NotificationClickEvent
import com.salesforce.marketingcloud.pushmodels.NotificationEvent
import com.salesforce.marketingcloud.pushmodels.NotificationOpenEvent
import com.salesforce.marketingcloud.pushmodels.PushReceivedEvent
import com.salesforce.marketingcloud.pushmodels.isNotificationEventForDestination
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationBackgroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationForegroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import com.salesforce.marketingcloud.sfmcsdk.components.utils.namedRunnable
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.toMap
import java.util.Date
import java.util.UUID
import org.json.JSONObject

/**
 * Collaborators are injected through an internal constructor, so only code in the same module can
 * build it.
 */
class MAMEngagementAnalytics internal constructor(
    private val config: MobileAppMessagingConfig,
    private val storageManager: MobileAppMessagingStorageManager,
    private val sdkComponents: SFMCSdkComponents,
    private val networkManager: NetworkManager,
    private val apiJobManager: SdkJobScheduler
) {
    companion object {
        private const val TAG = "MAMEngagementAnalytics"
        private const val REQUEST_NAME = "EngagementEventsRequest"
        private const val DEFAULT_BATCH_SIZE = 999
        private const val KEY_BATCH_SIZE = "batch_size"
        /**
         * Stored in modulePreferences; when true or absent, the next foreground event counts as
         * the first app open, and after that open it is set to false.
         */
        const val KEY_FIRST_APP_OPEN_SENT = "first_app_open_sent"

        // Event types
        val FIRST_APP_OPEN_EVENT = EngagementItem.Type.FIRST_APP_OPEN
        /**
         * Public aliases mapping each handled SDK event onto the EngagementItem type it is stored
         * under.
         */
        val APP_OPEN_EVENT = EngagementItem.Type.APP_OPEN
        val APP_OPEN_FROM_PUSH_EVENT = EngagementItem.Type.OPEN
        val PUSH_RECEIVED_EVENT = EngagementItem.Type.RECEIVED
        val PUSH_IMAGE_CLICK_EVENT = EngagementItem.Type.IMAGE_CLICK
        val PUSH_BUTTON_CLICK_EVENT = EngagementItem.Type.BUTTON_CLICK

        /**
         * JSON keys in the event payload; the create helpers use these keys when building each
         * event.
         */
        private const val ENGAGEMENT_EVENT_KEY_EVENT_ID = "eventId"
        private const val ENGAGEMENT_EVENT_KEY_MESSAGE_ID = "messageId"
        private const val ENGAGEMENT_EVENT_KEY_PROPERTY_BAG = "propertyBag"
        private const val ENGAGEMENT_EVENT_KEY_CLICKED_OBJECT_ID = "clickedObjectId"
        private const val ENGAGEMENT_EVENT_KEY_CLICKED_OBJECT_TYPE = "clickObjectType"
        private const val ENGAGEMENT_EVENT_KEY_RECEIPT_DATE_UTC = "receiptDateUtc"
    }

    // Helper methods for building event JSON
    private fun createBaseEvent(
        propertyBag: JSONObject? = null,
        additionalFields: (JSONObject.() -> Unit)? = null
    ): JSONObject {
        // Every event gets a fresh random UUID as eventId and a propertyBag entry, which is null
        // when the caller passes none.
        return JSONObject().apply {
            put(ENGAGEMENT_EVENT_KEY_EVENT_ID, UUID.randomUUID().toString())
            put(ENGAGEMENT_EVENT_KEY_PROPERTY_BAG, propertyBag)

            // Type-specific fields are added after the base keys, so a builder that reused one of
            // those keys would replace its value.
            additionalFields?.invoke(this)
        }
    }

    /**
     * App open and first app open payloads hold only eventId and propertyBag; the stored type is
     * what tells them apart.
     */
    private fun createAppOpenEvent(propertyBag: JSONObject? = null): JSONObject =
        createBaseEvent(propertyBag)

    private fun createAppOpenFromPushEvent(
        event: NotificationEvent,
        propertyBag: JSONObject? = null
    ): JSONObject {
        return createBaseEvent(propertyBag) {
            put(ENGAGEMENT_EVENT_KEY_MESSAGE_ID, event.notificationMessage.id)
        }
    }

    private fun createFirstAppOpenEvent(propertyBag: JSONObject? = null): JSONObject =
        createBaseEvent(propertyBag)

    private fun createPushButtonClickEvent(
        messageId: String,
        clickedObjectId: String,
        propertyBag: JSONObject? = null
    ): JSONObject {
        return createBaseEvent(propertyBag) {
            put(ENGAGEMENT_EVENT_KEY_MESSAGE_ID, messageId)
            put(ENGAGEMENT_EVENT_KEY_CLICKED_OBJECT_ID, clickedObjectId)
            // Button clicks are tagged "Button" and image clicks "image"; the strings differ in
            // case and are sent as written.
            put(ENGAGEMENT_EVENT_KEY_CLICKED_OBJECT_TYPE, "Button")
        }
    }

    private fun createPushImageClickEvent(
        messageId: String,
        clickedObjectId: String,
        propertyBag: JSONObject? = null
    ): JSONObject {
        return createBaseEvent(propertyBag) {
            put(ENGAGEMENT_EVENT_KEY_MESSAGE_ID, messageId)
            put(ENGAGEMENT_EVENT_KEY_CLICKED_OBJECT_ID, clickedObjectId)
            put(ENGAGEMENT_EVENT_KEY_CLICKED_OBJECT_TYPE, "image")
        }
    }

    private fun createPushReceivedEvent(
        messageId: String,
        receiptDateUtc: Long,
        propertyBag: JSONObject? = null
    ): JSONObject {
        return createBaseEvent(propertyBag) {
            put(ENGAGEMENT_EVENT_KEY_MESSAGE_ID, messageId)
            // receiptDateUtc is stored as a Date built from the push's epoch milliseconds, not as
            // the raw number.
            put(ENGAGEMENT_EVENT_KEY_RECEIPT_DATE_UTC, Date(receiptDateUtc))
        }
    }

    /**
     * Built at construction from the same storage and network manager, so sending works on the
     * items this class stores.
     */
    private val networkClient = EngagementAnalyticsNetworkClient(
        config,
        storageManager,
        networkManager
    )

    /**
     * Returns at most batchSize stored items in the ENGAGEMENT category, the category storeEvent
     * gives every record.
     */
    private fun getReadyToSendEngagementItems(batchSize: Int): List<EngagementItem> {
        return storageManager.engagementItemStorage.getItemsByCategory(
            Event.Category.ENGAGEMENT,
            batchSize
        )
    }

    private fun isFirstAppOpen(): Boolean =
        storageManager.modulePreferences.getBoolean(KEY_FIRST_APP_OPEN_SENT, true)

    private fun processEngagementAnalyticsSending(engagementItems: List<EngagementItem>): JobResult {
        return try {
            // Ids are joined by commas for the request and for deletion; for example, items with
            // ids 4 and 7 give "4,7". Items with a null id are left out of this list.
            val itemIds = engagementItems.mapNotNull { it.id?.toString() }.joinToString(",")
            val response = networkClient.sendEngagementAnalytics(
                engagementItems,
                itemIds,
                REQUEST_NAME
            )

            // On a non-success response nothing is deleted, so the same items come back in the
            // next job's batch.
            if (response.isSuccessful) {
                SdkLogger.MAM.d(TAG) {
                    "Successfully sent ${engagementItems.size} engagement analytics items."
                }
                purgeSuccessfullySentItems(itemIds)
            } else {
                SdkLogger.MAM.e(TAG) {
                    "Failed to send engagement analytics items. Response code: ${response.code}"
                }
            }

            // The job result comes from processCode on the response. Only an exception thrown here
            // maps directly to RETRY.
            response.processCode()
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to process engagement analytics sending" }
            JobResult.RETRY
        }
    }

    private fun purgeSuccessfullySentItems(itemIds: String) {
        // A blank list, for example when every item had a null id, skips deletion and only logs a
        // warning.
        if (itemIds.isBlank()) {
            SdkLogger.MAM.w(TAG) { "No item IDs provided for deletion" }
            return
        }

        try {
            // Turns "4,7" back into ["4", "7"] for deleteItems. A failure here is logged and not
            // rethrown, so the job result still reflects the send.
            val idsToDelete = itemIds.split(",").toTypedArray()
            storageManager.engagementItemStorage.deleteItems(idsToDelete)
            SdkLogger.MAM.d(TAG) {
                "Successfully purged ${idsToDelete.size} sent engagement items"
            }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to purge sent engagement items with IDs: $itemIds" }
        }
    }

    /**
     * Shared path for all record methods. The event time is taken before the payload is built. Any
     * exception from the builder or storage is logged with the caller's message and goes no
     * further.
     */
    private fun recordEvent(
        eventType: EngagementItem.Type,
        logMessage: String,
        errorMessage: String,
        eventCreator: () -> JSONObject
    ) {
        try {
            SdkLogger.MAM.d(TAG) { logMessage }
            val eventTime = Date()
            val eventData = eventCreator()
            storeEvent(eventType, eventData, eventTime)
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { errorMessage }
        }
    }

    private fun storeEvent(
        eventType: EngagementItem.Type,
        statsEvent: JSONObject,
        eventTime: Date
    ) {
        try {
            // The session id is added here at storage time, so none of the create helpers has to
            // include it.
            val payloadData = statsEvent.toMap().toMutableMap()
            payloadData["sessionId"] = sdkComponents.sessionManager.sessionId

            // The category must stay ENGAGEMENT, or getReadyToSendEngagementItems will never
            // select the item for sending.
            val engagementItem = EngagementItem(
                null,
                eventType,
                Event.Category.ENGAGEMENT,
                eventTime.time,
                0,
                payloadData,
                null
            )

            storageManager.engagementItemStorage.add(engagementItem)
            SdkLogger.MAM.d(TAG) { "Stored event type ${eventType.name} successfully" }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to store event type ${eventType.name}" }
        }
    }

    /**
     * Entry point for published SDK events. The outer catch only covers the filtering and the
     * hand-off to the executor.
     */
    fun onEventPublished(event: SdkEvent) {
        try {
            // Notification events that fail the destination check with argument 2 are dropped
            // before any work is queued. Other event kinds always pass this check.
            if (event is NotificationEvent && !event.isNotificationEventForDestination(2)) {
                return
            }

            // All handling, including the preference read and write, runs on the diskIO executor
            // rather than the publishing thread.
            namedRunnable(sdkComponents.executors.diskIO, "onEventPublished_handling") {
                when {
                    event is OnApplicationForegroundEvent -> {
                        // Check if this is the first app open
                        if (isFirstAppOpen()) {
                            recordFirstAppOpen(event)
                            // Written only after the first-open record call, so a later foreground
                            // event takes the recordAppOpen branch.
                            storageManager.modulePreferences.edit {
                                putBoolean(KEY_FIRST_APP_OPEN_SENT, false)
                            }
                        } else {
                            recordAppOpen(event)
                        }

                        // Scheduling comes after recording, so the open just stored can be part of
                        // the batch the job sends.
                        sendAnalytics()
                    }
                   event is OnApplicationBackgroundEvent -> {
                       sendAnalytics()
                    }
                    event is PushReceivedEvent -> recordPushReceived(event)
                    event is NotificationClickEvent -> {
                        // Click events with any other action type are ignored.
                        when (event.actionType) {
                            "com.salesforce.marketingcloud.notifications.CAROUSEL_IMAGE_CLICK" -> recordPushImageClick(event)
                            "com.salesforce.marketingcloud.notifications.BUTTON_CLICK" -> recordPushButtonClick(event)
                        }
                    }
                    event is NotificationOpenEvent -> {
                        recordAppOpenFromPush(event)
                    }
                }
            }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to process SDK event: ${event.javaClass.simpleName}" }
        }
    }

    /**
     * Job body run by the scheduler. It reads the batch size that sendAnalytics put in the extras.
     */
    internal fun processJob(jobConfig: JobConfig): JobResult {
        return try {
            // Falls back to 999 when the extras are missing, lack batch_size, or hold it as a
            // non-Int, for example a Long.
            val batchSize = jobConfig.extras?.get(KEY_BATCH_SIZE) as? Int ?: DEFAULT_BATCH_SIZE

            val readyForSending = getReadyToSendEngagementItems(batchSize)

            if (readyForSending.isEmpty()) {
                // An empty store counts as success, so there is nothing to retry.
                return JobResult.SUCCESS
            }

            val result = processEngagementAnalyticsSending(readyForSending)

            when (result) {
                JobResult.SUCCESS -> SdkLogger.MAM.d(TAG) { "Successfully processed engagement analytics job" }
                else -> SdkLogger.MAM.w(TAG) { "Failed to process engagement analytics job $result" }
            }

            result
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error processing engagement analytics job: ${e.message}" }
            // Errors outside the send step, such as reading storage, give FAILURE, while send-step
            // errors are turned into RETRY inside processEngagementAnalyticsSending.
            JobResult.FAILURE
        }
    }

    fun recordAppOpen(_event: OnApplicationForegroundEvent) {
        val eventType = APP_OPEN_EVENT
        recordEvent(
            eventType,
            "Recording app open event",
            "Failed to record app open event"
        ) {
            createAppOpenEvent()
        }
    }

    /**
     * Records the OPEN type with the notification message id as messageId.
     */
    fun recordAppOpenFromPush(event: NotificationEvent) {
        val eventType = APP_OPEN_FROM_PUSH_EVENT
        recordEvent(
            eventType,
            "Recording app open from push event for message: ${event.notificationMessage.id}",
            "Failed to record app open from push event"
        ) {
            createAppOpenFromPushEvent(event)
        }
    }

    fun recordFirstAppOpen(_event: OnApplicationForegroundEvent) {
        val eventType = FIRST_APP_OPEN_EVENT
        recordEvent(
            eventType,
            "Recording first app open event",
            "Failed to record first app open event"
        ) {
            createFirstAppOpenEvent()
        }
    }

    /**
     * Uses the message id and the clicked action item id as clickedObjectId.
     */
    fun recordPushButtonClick(event: NotificationClickEvent) {
        val eventType = PUSH_BUTTON_CLICK_EVENT
        recordEvent(
            eventType,
            "Recording push button click event for message: ${event.notificationMessage.id}, button: ${event.actionItemId}",
            "Failed to record push button click event"
        ) {
            createPushButtonClickEvent(event.notificationMessage.id, event.actionItemId)
        }
    }

    fun recordPushImageClick(event: NotificationClickEvent) {
        val eventType = PUSH_IMAGE_CLICK_EVENT
        recordEvent(
            eventType,
            "Recording push image click event for message: ${event.notificationMessage.id}, item: ${event.actionItemId}",
            "Failed to record push image click event"
        ) {
            createPushImageClickEvent(event.notificationMessage.id, event.actionItemId)
        }
    }

    fun recordPushReceived(event: PushReceivedEvent) {
        // A push with no messageType is not recorded and only produces a debug log. With one, the
        // push's propertyBag map, if present, is wrapped as the JSON propertyBag.
        event.messageType?.let {
            recordEvent(
                PUSH_RECEIVED_EVENT,
                "Recording push received event for message: ${event.notificationMessage.id}",
                "Failed to record push received event"
            ) {
                createPushReceivedEvent(
                    event.notificationMessage.id,
                    event.receivedTimestamp,
                    event.notificationMessage.propertyBag?.let { JSONObject(it) }
                )
            }
        } ?: SdkLogger.MAM.d(TAG) { "Unknown Push Message Type, Push Received will not be processed" }
    }

    /**
     * Only schedules work; items are read and sent later in processJob, which reads batch_size
     * back from these extras.
     */
    fun sendAnalytics(batchSize: Int = DEFAULT_BATCH_SIZE) {
        try {
            val engagementJobExtras = mapOf(
                KEY_BATCH_SIZE to batchSize,
                "request_name" to REQUEST_NAME
            )

            apiJobManager.scheduleEngagement(engagementJobExtras)

            SdkLogger.MAM.d(TAG) {
                "Scheduled engagement analytics job with batch size $batchSize"
            }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to schedule engagement analytics sending" }
        }
    }

    /**
     * Deletes from the storageManager passed in, not the constructor's field of the same name.
     * When clearData is false it does nothing.
     */
    fun shutDown(storageManager: MobileAppMessagingStorageManager, clearData: Boolean) {
        if (clearData) {
            try {
                storageManager.engagementItemStorage.deleteAll()
                SdkLogger.MAM.d(TAG) { "Cleared all MAM engagement analytics data" }
            } catch (e: Exception) {
                SdkLogger.MAM.e(TAG, e) { "Failed to clear MAM engagement analytics data" }
            }
        }
    }
}
