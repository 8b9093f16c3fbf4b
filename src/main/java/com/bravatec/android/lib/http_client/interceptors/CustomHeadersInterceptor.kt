/*
 * Adds the values of the fixed header map, then each non-null dynamic header evaluated at request
 * time, to every outgoing request before passing it on.
 */
package com.bravatec.android.lib.http_client.interceptors

import com.bravatec.android.lib.http_client.client.HttpHeader
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.Response

class CustomHeadersInterceptor(
    var headers: MutableMap<String, HttpHeader> = ConcurrentHashMap(),
    var dynamicHeaders: List<() -> HttpHeader?> = emptyList()
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        // addHeader appends instead of replacing, so a field already on the request is sent more
        // than once.
        headers.values.forEach { customHeader ->
            requestBuilder.addHeader(customHeader.httpField, customHeader.value)
        }

        // Add dynamic headers - evaluated at request time
        dynamicHeaders
            .mapNotNull { dynamicHeader -> dynamicHeader.invoke() }
            .forEach { customHeader ->
                requestBuilder.addHeader(customHeader.httpField, customHeader.value)
            }

        // Keeps the original method and body on the rebuilt request.
        requestBuilder.method(request.method, request.body)
        return chain.proceed(requestBuilder.build())
    }
}
