package com.salesforce.marketingcloud.mobileappmessaging.http

import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingConfig
import com.salesforce.marketingcloud.sfmcsdk.components.http.Request
import com.salesforce.marketingcloud.sfmcsdk.components.http.Response
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * Enum class representing different types of requests in the MobileAppMessaging SDK.
 */
enum class MAMRequests(
    val method: String,
    val path: String,
    val contentType: String = "application/json",
    val acceptType: String = "application/json",
    val defaultRateLimit: Long = 0 // Zero or negative for no rate limiting
) {
    /**
     * Pushes device registration data to the server to register the device.
     */
    REGISTRATION(
        method = "POST",
        path = "/events/register",
        defaultRateLimit = 60L // Rate limit set for device registration
    ),

    /**
     * Pushes device engagement data to the server for tracking user interactions.
     */
    ENGAGEMENT(
        method = "POST",
        path = "/events/engagement"
    ),

    /**
     * Pushes payload for monthly active device billing.
     */
    BILLING(
        method = "POST",
        path = "/events/billing"
    );

    private fun getDefaultRequestName(): String {
        // This when has no else branch, so a new enum constant will not compile until it gets a
        // default name here.
        return when (this) {
            REGISTRATION -> DEFAULT_REGISTRATION_NAME
            ENGAGEMENT -> DEFAULT_ENGAGEMENT_NAME
            BILLING -> DEFAULT_BILLING_NAME
        }
    }

    fun toRequest(
        config: MobileAppMessagingConfig,
        requestBody: String,
        additionalHeaders: Map<String, String> = mapOf(),
        rateLimit: Long? = null,
        requestName: String? = null,
        tag: String? = null,
    ): Request {
        // Only a null rateLimit falls back to defaultRateLimit. An explicit 0 or negative value
        // turns rate limiting off, even for REGISTRATION.
        return createRequest(
            config,
            requestBody,
            rateLimit ?: defaultRateLimit,
            requestName ?: getDefaultRequestName(),
            additionalHeaders,
            tag,
        )
    }

    companion object {
        const val TAG = "MAMRequests"
        private const val HEADER_APP_ID = "x-sfdc-mobile-app-id"
        private const val HEADER_TENANT_ID = "x-sfdc-tenant-id"
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_CONTENT_TYPE = "Content-Type"
        private const val BEARER_TOKEN_FORMAT = "Bearer %s"
        private const val DEFAULT_REGISTRATION_NAME = "RegistrationRequest"
        private const val DEFAULT_ENGAGEMENT_NAME = "EngagementRequest"
        private const val DEFAULT_BILLING_NAME = "BillingRequest"
    }

    private fun addStandardHeaders(
        builder: Request.Builder,
        config: MobileAppMessagingConfig
    ) {
        builder.addOrReplaceHeader(HEADER_TENANT_ID, config.tenantId)
        builder.addOrReplaceHeader(HEADER_APP_ID, config.moduleApplicationId)
        // The token is inserted unchanged; an accessToken "abc" becomes "Bearer abc".
        val authToken = BEARER_TOKEN_FORMAT.format(config.accessToken)
        builder.addOrReplaceHeader(HEADER_AUTHORIZATION, authToken)
        builder.addOrReplaceHeader(HEADER_CONTENT_TYPE, contentType)
    }

    /**
     * endpointUrl is joined with no separator, so it must end in "/"; "X/" with BILLING gives
     * "X/platform/messaging/mobileapp/v1/events/billing".
     */
    private fun buildUrl(
        config: MobileAppMessagingConfig
    ): String = "${config.endpointUrl}platform/messaging/mobileapp/v1$path"

    private fun createRequest(
        config: MobileAppMessagingConfig,
        requestBody: String,
        rateLimit: Long,
        requestName: String,
        additionalHeaders: Map<String, String>,
        tag: String?
    ): Request {
        val url = buildUrl(config)
        SdkLogger.MAM.d(TAG) {
            "Creating ${this.name} request to: $url"
        }

        val builder = Request.Builder()
            .method(method)
            .url(url)
            .requestBody(requestBody)
            .name(requestName)
            .tag(tag)

        // The builder only gets positive limits. By default ENGAGEMENT and BILLING set none.
        if (rateLimit > 0) {
            builder.rateLimit(rateLimit)
        }

        addStandardHeaders(builder, config)
        // Caller headers are applied after the standard ones, so for a shared name the caller's
        // value is the one passed last to addOrReplaceHeader.
        additionalHeaders.forEach { (key, value) ->
            builder.addOrReplaceHeader(key, value)
        }

        return builder.build()
    }
}

/**
 * Processes an HTTP [Response] and maps its status code to a [JobResult].
 *
 * This function determines the outcome of the job execution based on the HTTP status code
 * returned by the server. It handles success, server error, and rate-limiting scenarios.
 *
 * Logic:
 * - 429 (Too Many Requests): The request should be retried, as this is a temporary condition.
 *   returns [JobResult.RETRY].
 * - 4xx (Client Errors): Indicates a problem with the request itself (e.g., bad request, not authorized).
 *   Retrying is unlikely to succeed, so the job is cancelled. Returns [JobResult.CANCELLED].
 * - 2xx and 3xx (Success and Redirection):
 *   - For 2xx range, the operation was successful
 *     returns [JobResult.SUCCESS].
 *   - For 3xx range, redirection is not handled
 *     returns [JobResult.SUCCESS].
 * - 5xx (Server Errors): Indicates a problem on the server's side.
 *   The request should be retried. Returns [JobResult.RETRY].
 * - Any other status code: For any unexpected status code,
 *   the request is retried as a safe default. Returns [JobResult.RETRY].
 *
 * @return A [JobResult] indicating the outcome of the job.
 */
fun Response.processCode(): JobResult {
    return when (code) {
        // 429 must come before the 400..499 branch, because when takes the first match. Moved
        // below it, rate-limited jobs would be cancelled instead of retried.
        429 -> {
            // Too many requests. Will retry later.
            SdkLogger.MAM.d(MAMRequests.TAG) {
                "Response Code $code will retry"
            }
            JobResult.RETRY
        }

        in 400..499 -> {
            // Client errors (4xx). Will not retry.
            SdkLogger.MAM.d(MAMRequests.TAG) {
                "Response Code $code will not retry"
            }
            JobResult.CANCELLED
        }

        in 200..299 -> {
            // Success (2xx).
            JobResult.SUCCESS
        }

        in 300..399 -> {
            // Redirection (3xx).
            JobResult.SUCCESS
        }
        else -> {
            // Server errors (5xx) or any other unexpected code. Will retry.
            SdkLogger.MAM.d(MAMRequests.TAG) {
                "Response Code $code will retry"
            }
            // This is reached for 5xx and for any code outside 200..499, such as 1xx or a value
            // above 599.
            JobResult.RETRY
        }
    }
}
