/*
 * Lets the request proceed, then passes a summary of the response to each registered listener
 * before returning the response unchanged.
 */
package com.bravatec.android.lib.http_client.interceptors

import com.bravatec.android.lib.http_client.client.HttpClientListener
import com.bravatec.android.lib.http_client.client.toHttpCallSummary
import okhttp3.Interceptor
import okhttp3.Response

class ResponseListenerInterceptor(
    var httpClientListeners: MutableList<HttpClientListener> = mutableListOf(),
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // The loop runs over a snapshot, so changes to the listener list during notification do
        // not affect it.
        val listeners = httpClientListeners.toList()
        listeners.forEach { clientListener ->
            clientListener.onRequestFinished(response.toHttpCallSummary)
        }
        return response
    }
}
