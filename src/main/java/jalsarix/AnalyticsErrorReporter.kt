/*
 * Reports errors as analytics requests: exception details and extra non-PII params are merged into
 * one map, turned into a request, and sent asynchronously.
 */
package jalsarix

import exceptions.StripeException
import requests.AnalyticsRequestExecutor
import requests.AnalyticsRequestFactory

internal class AnalyticsErrorReporter(
    private val analyticsRequestExecutor: AnalyticsRequestExecutor,
    private val analyticsRequestFactory: AnalyticsRequestFactory
) : ErrorReporter {
    override fun reportError(
        errorEvent: ErrorReporter.ErrorEvent,
        stripeException: StripeException?,
        additionalNonPiiParams: Map<String, String>
    ) {
        // With no exception, only the additional params are sent. On a key clash the additional
        // params win, since the right side of Map plus overrides the left.
        val params = (stripeException?.let {
            ErrorReporter.exceptionParams(it)
        } ?: emptyMap()) + additionalNonPiiParams

        val request = analyticsRequestFactory.createRequest(errorEvent, params)
        analyticsRequestExecutor.executeAsync(request)
    }
}
