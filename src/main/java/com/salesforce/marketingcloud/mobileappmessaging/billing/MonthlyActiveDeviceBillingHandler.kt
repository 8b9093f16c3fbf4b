/*
 * Stores one billing engagement item each time the app comes to the foreground, and later uploads
 * stored billing items in batches through a scheduled job. SDK events reach onEventPublished,
 * which hands the work to the disk IO executor. A foreground event records an item
 * (recordBillingEvent → recordEvent → createBillingEvent → storeEvent), and both foreground and
 * background events schedule a billing job. The job runner calls processJob, which checks the
 * network, reads up to batch_size items from storage and passes them to processBillingSending,
 * which sends them and deletes them by id on success. The engagement item storage is the only
 * state shared between recording and sending.
 */
package com.salesforce.marketingcloud.mobileappmessaging.billing

import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingConfig
import com.salesforce.marketingcloud.mobileappmessaging.analytics.EngagementAnalyticsNetworkClient
import com.salesforce.marketingcloud.mobileappmessaging.analytics.EngagementItem
import com.salesforce.marketingcloud.mobileappmessaging.http.processCode
import com.salesforce.marketingcloud.mobileappmessaging.jobs.SdkJobScheduler
import com.salesforce.marketingcloud.mobileappmessaging.storage.MobileAppMessagingStorageManager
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

class MonthlyActiveDeviceBillingHandler(
    config: MobileAppMessagingConfig,
    val storage: MobileAppMessagingStorageManager,
    val components: SFMCSdkComponents,
    val networkManager: NetworkManager,
    val jobManager: SdkJobScheduler
) {
    /**
     * Built from the same storage and network manager the handler holds; only
     * processBillingSending uses it.
     */
    private val networkClient =  EngagementAnalyticsNetworkClient(config, storage, networkManager)

    /**
     * Each call draws a new random UUID for eventId. With org.json, putting a null propertyBag
     * drops the key, so the default call yields just eventId. additionalFields runs last, so it
     * can overwrite either key.
     */
    private fun createBaseEvent(
        propertyBag: JSONObject? = null,
        additionalFields: (JSONObject.() -> Unit)? = null
    ): JSONObject {
        return JSONObject().apply {
            put("eventId", UUID.randomUUID().toString())
            put("propertyBag", propertyBag)
            additionalFields?.invoke(this)
        }
    }

    /**
     * Called only without a property bag here, so billing events carry only a fresh eventId.
     */
    private fun createBillingEvent(propertyBag: JSONObject? = null): JSONObject {
        return createBaseEvent(propertyBag)
    }

    private fun processBillingSending(billingItems: List<EngagementItem>): JobResult {
        return try {
            // Items whose id is null are left out of the list and so are never purged; for
            // example, ids 4 and 7 become "4,7".
            val itemIds = billingItems.mapNotNull { it.id?.toString() }.joinToString(",")
            val response = networkClient.sendBilling(billingItems, itemIds, REQUEST_NAME)
            if (response.isSuccessful) {
                SdkLogger.MAM.d(TAG) { "Successfully sent ${billingItems.size} billing items. Response: ${response.body}" }
                // Deletion happens only after a successful response, so a failed send keeps the
                // items for the next job. The job result still comes from processCode on the
                // response.
                purgeSuccessfullySentItems(itemIds)
            } else {
                SdkLogger.MAM.e(TAG) { "Failed to send billing items. Response code: ${response.code}" }
            }
            response.processCode()
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to process billing sending" }
            JobResult.RETRY
        }
    }

    /**
     * Splits the comma-joined list from processBillingSending back into ids. A failed delete is
     * only logged, so those items stay stored and go out again on a later job.
     */
    private fun purgeSuccessfullySentItems(itemIds: String) {
        if (itemIds.isBlank()) {
            SdkLogger.MAM.w(TAG) { "No item IDs provided for deletion" }
            return
        }

        return try {
            val idsArray = itemIds.split(",").toTypedArray()
            storage.engagementItemStorage.deleteBillingItems(idsArray)
            SdkLogger.MAM.d(TAG) { "Successfully purged ${idsArray.size} sent billing items" }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to purge sent billing items with IDs: $itemIds" }
        }
    }

    /**
     * Adds a MAD_EVENT item with no property bag; the foreground event itself is not read.
     */
    internal fun recordBillingEvent(event: OnApplicationForegroundEvent) {
        recordEvent(
            eventType = EngagementItem.Type.MAD_EVENT,
            logMessage = "Recording billing event",
            errorMessage = "Failed to billing event"
        ) {
            createBillingEvent()
        }
    }
    
    private fun recordEvent(
        eventType: EngagementItem.Type,
        logMessage: String,
        errorMessage: String,
        eventCreator: () -> JSONObject
    ) {
        try {
            SdkLogger.MAM.d(TAG) { logMessage }
            // The timestamp is taken before the payload is built and becomes the item's time in
            // storeEvent.
            val timestamp = Date()

            val statsEvent = eventCreator()
            storeEvent(eventType, statsEvent, timestamp)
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
            // The JSON is flattened to a mutable map so the current sessionId can be added at
            // store time.
            val attributes = statsEvent.toMap().toMutableMap()
            attributes["sessionId"] = components.sessionManager.sessionId
            val engagementItem = EngagementItem(
                null,
                eventType,
                Event.Category.BILLING,
                eventTime.time,
                0,
                attributes,
                null
            )
            // Storage failures are caught here, so recordEvent's own catch sees only errors from
            // building the payload.
            storage.engagementItemStorage.add(engagementItem)
            SdkLogger.MAM.d(TAG) { "Stored event type ${eventType.name} successfully" }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to store event type ${eventType.name}" }
        }
    }

    fun onEventPublished(event: SdkEvent) {
        // The try covers only handing the work to the executor. Errors inside the queued work are
        // handled by the try blocks of the called methods.
        return try {
            namedRunnable(components.executors.diskIO, "onEventPublished_handling") {
                when (event) {
                    is OnApplicationForegroundEvent -> {
                        recordBillingEvent(event)
                        // Recording happens before scheduling, so the new item is already stored
                        // when the job is requested.
                        sendBillableEvents() // Trigger sending if we have items
                    }
                    is OnApplicationBackgroundEvent -> {
                        sendBillableEvents()
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e ) { "Failed to process SDK event: ${event::class.java.simpleName}" }
        }
    }

    internal fun processJob(jobConfig: JobConfig): JobResult {
        return try {
            // If no request can be made, the job asks to retry without reading storage.
            if (!networkManager.canMakeRequest(false, REQUEST_NAME)) {
                return JobResult.RETRY
            }
            SdkLogger.MAM.d(TAG) { "Processing billing job: ${jobConfig.jobId}" }
            // Extract batch size from job extras
            val batchSize = (jobConfig.extras ?: emptyMap())["batch_size"] as? Int ?: 999
            SdkLogger.MAM.d(TAG) { "Job data - batch_size: $batchSize" }
            // Fetch billing items for sending, limited to the batch size
            val billingItems = storage.engagementItemStorage.getBillingItems(batchSize)
            if (billingItems.isEmpty()) {
                SdkLogger.MAM.d(TAG) { "No billing items ready to send" }
                // An empty queue counts as success, so the scheduler is not asked to retry.
                return JobResult.SUCCESS
            }
            SdkLogger.MAM.d(TAG) { "Fetched ${billingItems.size} billing items for sending" }
            // Process the billing sending
            val sendResult = processBillingSending(billingItems)
            if (sendResult == JobResult.SUCCESS) {
                SdkLogger.MAM.d(TAG) { "Successfully processed billing job" }
            } else {
                SdkLogger.MAM.w(TAG) { "Failed to process billing job $sendResult" }
            }
            sendResult
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error processing billing job: ${e.message}" }
            // Only errors outside processBillingSending reach here, since that method turns its
            // own exceptions into RETRY.
            JobResult.FAILURE
        }
    }

    fun sendBillableEvents(batchSize: Int = 999) {
        try {
            // The batch_size key must match the one read in processJob; request_name is not read
            // back there.
            val billingJobData = mapOf(
                "batch_size" to batchSize,
                "request_name" to REQUEST_NAME
            )
            
            jobManager.scheduleBilling(billingJobData)
            SdkLogger.MAM.d(TAG) { "Scheduled billing job with batch size $batchSize" }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to schedule billing sending" }
        }
    }

    companion object {
        internal const val TAG = "MonthlyActiveDeviceBillingComponent"
        internal const val REQUEST_NAME = "MonthlyActiveBillingRequest"
    }
}

/**
 * These repeat the companion values. The class body spells the same keys and the 999 default as
 * literals, so a change must be made in both places.
 */
private const val TAG = "MonthlyActiveDeviceBillingComponent"
private const val KEY_REQUEST_NAME = "request_name"
private const val KEY_BATCH_SIZE = "batch_size"
private const val DEFAULT_BATCH_SIZE = 999
private const val REQUEST_NAME = "MonthlyActiveBillingRequest"
private const val EVENT_KEY_PROPERTY_BAG = "propertyBag"
private const val PAYLOAD_KEY_SESSION_ID = "sessionId"
private const val EVENT_KEY_EVENT_ID = "eventId"
