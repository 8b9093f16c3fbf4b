package com.bravatec.android.lib.http_client.client

/**
 * Told of every call an [HttpClient] made, once its response has arrived.
 */
fun interface HttpClientListener {
    fun onRequestFinished(httpCallSummary: HttpCallSummary)
}
