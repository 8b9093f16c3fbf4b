/*
 * Builds and sends two kinds of JSON analytics requests, engagement and billing, from lists of
 * EngagementItem, and returns the Response from NetworkManager.executeSync to the caller.
 * Engagement data goes from item to event object to a single "event" node, then into a payload
 * that also carries device details. Billing data goes from item to a flat event object, then into
 * a payload that carries only deviceId and the events. Device model, OS version and locale are
 * read once per client through lazy properties; the device id is read again from registration
 * storage for every payload.
 */
package com.salesforce.marketingcloud.mobileappmessaging.analytics

import android.os.Build
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingConfig
import com.salesforce.marketingcloud.mobileappmessaging.http.MAMRequests
import com.salesforce.marketingcloud.mobileappmessaging.storage.MobileAppMessagingStorageManager
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.http.Response
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.asDateString
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Client that sends engagement and billing analytics.
 * Uses NetworkManager for all HTTP communication.
 */
internal class EngagementAnalyticsNetworkClient(
    private val config: MobileAppMessagingConfig,
    private val storageManager: MobileAppMessagingStorageManager,
    private val networkManager: NetworkManager
) {
    
    companion object {
        private const val TAG = "EngagementAnalyticsNetworkClient"
        private const val PLATFORM = "Android"
        private const val NODE_VERSION = 1
        private const val NODE_NAME = "event"
    }
    
    /**
     * Computed on first use and cached for the life of this client; if formatting fails, the
     * warning is logged and the fixed fallback text is used instead.
     */
    private val deviceModel: String by lazy {
        try {
            String.format(Locale.ENGLISH, "%s %s", Build.MANUFACTURER, Build.MODEL)
        } catch (e: Exception) {
            SdkLogger.MAM.w(TAG) { "Failed to get device model: ${e.message}" }
            "Unknown Device"
        }
    }
    
    /**
     * Build.VERSION.RELEASE is read only once; a null value is replaced by the fallback string.
     */
    private val deviceVersion: String by lazy {
        Build.VERSION.RELEASE ?: "Unknown Release"
    }
    
    /**
     * Uses the default JVM locale at first access, so a later change to the locale is not
     * reflected in payloads from this instance.
     */
    private val deviceLocale: String by lazy {
        try {
            java.util.Locale.getDefault().toString()
        } catch (e: Exception) {
            SdkLogger.MAM.w(TAG) { "Failed to get device locale: ${e.message}" }
            "en_US"
        }
    }
    
    /**
     * Sends analytics for engagement.
     */
    @Throws(JSONException::class)
    fun sendEngagementAnalytics(
        engagementItems: List<EngagementItem>,
        itemIds: String? = null,
        requestName: String
    ): Response {

        // Items that fail to convert are dropped inside createEngagementItemsArray, so the request
        // can still go out with fewer items, or with none.
        val itemsArray = createEngagementItemsArray(engagementItems)
        val nodesArray = createNodesArray(itemsArray)
        val requestPayload = createRequestPayload(nodesArray)
        
        val request = MAMRequests.ENGAGEMENT.toRequest(
            config = config,
            requestBody = requestPayload.toString(),
            requestName = requestName,
            tag = itemIds
        )
        
        // The request goes out through executeSync and its Response is returned unchanged. This
        // method does not check the status or retry.
        return networkManager.executeSync(request)
    }
    
    /**
     * Sends billing analytics for engagement.
     */
    @Throws(JSONException::class)
    fun sendBilling(
        billingItems: List<EngagementItem>,
        itemIds: String? = null,
        requestName: String
    ): Response {
        val itemsArray = createBillingItemsArray(billingItems)
        val requestPayload = createBillingRequestPayload(itemsArray)
        
        val request = MAMRequests.BILLING.toRequest(
            config = config,
            requestBody = requestPayload.toString(),
            requestName = requestName,
            tag = itemIds
        )
        
        return networkManager.executeSync(request)
    }
    
    
    private fun createEngagementItemsArray(engagementItems: List<EngagementItem>): JSONArray {
        val itemsArray = JSONArray()
        // Each item is wrapped in its own try, so one bad payload is logged and skipped without
        // stopping the rest of the batch.
        engagementItems.forEach { engagementItem ->
            try {
                val eventObject = createEventFromItem(engagementItem)
                
                val itemObject = JSONObject().apply {
                    put("eventType", engagementItem.eventType.name)
                    put("event", eventObject)
                }
                
                itemsArray.put(itemObject)
            } catch (e: Exception) {
                SdkLogger.MAM.e(TAG, e) { "Failed to create engagement analytics item for ${engagementItem.eventType}" }
            }
        }
        
        return itemsArray
    }
    
    private fun createEventFromItem(engagementItem: EngagementItem): JSONObject {
        // Starts from a copy of the item's payload when there is one, so any custom keys in it
        // travel with the event.
        val eventObject = if (engagementItem.payload != null) {
            JSONObject(engagementItem.payload)
        } else {
            JSONObject()
        }
        
        // These puts overwrite any "category" or "dateTime" keys already in the payload. For
        // example, a null category becomes "engagement", and a category named OPEN becomes "open".
        val categoryValue = engagementItem.category?.name?.lowercase() ?: "engagement"
        eventObject.put("category", categoryValue)
        
        val dateTime = Date(engagementItem.timeStamp).asDateString()
        eventObject.put("dateTime", dateTime)
        
        return eventObject
    }
    
    /**
     * Always yields exactly one node, which holds every item, whatever the number of items.
     */
    private fun createNodesArray(itemsArray: JSONArray): JSONArray {
        val nodesArray = JSONArray()
        val nodeObject = JSONObject().apply {
            put("version", NODE_VERSION)
            put("name", NODE_NAME)
            put("items", itemsArray)
        }
        nodesArray.put(nodeObject)
        return nodesArray
    }
    
    private fun createRequestPayload(nodesArray: JSONArray): JSONObject {
        return JSONObject().apply {
            // With org.json, putting a null value removes the key, so "deviceId" is left out of
            // the payload when no registration is stored.
            put("deviceId", getDeviceId())
            put("deviceModel", deviceModel)
            put("devicePlatform", PLATFORM)
            put("deviceVersion", deviceVersion)
            put("locale", deviceLocale)
            put("mobileAppName", config.appName)
            put("nodes", nodesArray)
        }
    }
    
    /**
     * Creates request payload for billing analytics:
     * {
     *   "deviceId": "device_id",
     *   "events": [
     *     {
     *       "eventType": "MAD_EVENT",
     *       "eventId": "event_id",
     *       "dateTime": "datetime"
     *     }
     *   ]
     * }
     */
    private fun createBillingRequestPayload(eventsArray: JSONArray): JSONObject {
        return JSONObject().apply {
            put("deviceId", getDeviceId())
            put("events", eventsArray)
        }
    }
    
    /**
     * Creates the billing events array; items without an eventId add an empty object.
     */
    private fun createBillingItemsArray(billingItems: List<EngagementItem>): JSONArray {
        val itemsArray = JSONArray()
        // As with engagement items, an exception for one item is logged and the loop moves on;
        // only an item that throws is left out of the array.
        billingItems.forEach { billingItem ->
            try {
                val eventObject = createBillingEventFromItem(billingItem)
                itemsArray.put(eventObject)
            } catch (e: Exception) {
                SdkLogger.MAM.e(TAG, e) { "Failed to create billing item for ${billingItem.eventType}" }
            }
        }
        return itemsArray
    }
    
    /**
     * Creates a billing event from an item whose payload contains an eventId:
     * {
     *   "eventType": "MAD_EVENT",
     *   "eventId": "event_id_from_payload",
     *   "dateTime": "datetime"
     * }
     * Returns an empty object when there is no eventId.
     */
    private fun createBillingEventFromItem(billingItem: EngagementItem): JSONObject {
        val eventObject = JSONObject()
        
        // Nothing is written unless the payload exists and yields an eventId; "eventId",
        // "dateTime" and "eventType" are then added together, so an object has either all three
        // keys or none.
        billingItem.payload?.let { payload ->
            payload["eventId"]?.let { eventId ->
                eventObject.put("eventId", eventId)
                
                val dateTime = Date(billingItem.timeStamp).asDateString()
                eventObject.put("dateTime", dateTime)
                // The event type is the fixed value "MAD_EVENT", whatever the item's own eventType
                // is.
                eventObject.put("eventType", "MAD_EVENT")
            }
        }
        
        return eventObject
    }
    
    /**
     * Gets the device ID from the stored registration, or null if unavailable.
     */
    private fun getDeviceId(): String? {
        // Any storage exception is logged and turned into null, so reading the id never stops a
        // payload from being built.
        return try {
            val registration = storageManager.registrationStorage.getRegistration()
            registration?.deviceId
        } catch (e: Exception) {
            SdkLogger.MAM.w(TAG) { "Failed to get device ID: ${e.message}" }
            null
        }
    }
    
}
