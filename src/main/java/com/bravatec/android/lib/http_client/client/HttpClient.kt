/*
 * Defines the app's HTTP client: it builds Retrofit services, makes raw GET and HEAD calls, and
 * exposes the header and listener state that those requests share.
 */
package com.bravatec.android.lib.http_client.client

import java.io.IOException
import okhttp3.Response

interface HttpClient {

    fun <T : Any> create(service: Class<T>, baseUrl: String): T
    @Throws(IOException::class)
    suspend fun get(url: String): Response?
    suspend fun head(url: String): HttpCallSummary?

    fun setHeader(header: HttpHeader)
    var dynamicHeaders: List<() -> HttpHeader?>
    val httpClientListeners: MutableList<HttpClientListener>
    var isDebugMode: Boolean
}
