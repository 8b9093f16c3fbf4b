package com.salesforce.marketingcloud.mobileappmessaging.billing

/**
 * Log tag name differs from this file's name, so log filters must match this exact string.
 */
private const val TAG = "MonthlyActiveDeviceBillingComponent"
private const val KEY_REQUEST_NAME = "request_name"
private const val KEY_BATCH_SIZE = "batch_size"
private const val DEFAULT_BATCH_SIZE = 999
/**
 * This differs from "BillingRequest", the name MAMRequests.BILLING uses when no requestName is
 * passed.
 */
private const val REQUEST_NAME = "MonthlyActiveBillingRequest"
private const val EVENT_KEY_PROPERTY_BAG = "propertyBag"
private const val PAYLOAD_KEY_SESSION_ID = "sessionId"
private const val EVENT_KEY_EVENT_ID = "eventId"
