/*
 * Registers one shared HTTP client in a Koin module, bound to the HttpClient interface, together
 * with the two interceptors it needs; the client's two get() calls resolve those interceptors by
 * constructor parameter type.
 */
package com.bravatec.android.lib.http_client

import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpClientImpl
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import okhttp3.CookieJar
import okhttp3.Interceptor
import org.koin.dsl.bind
import org.koin.dsl.module

fun httpClientModule(
    cookieJar: CookieJar? = null,
    dataDomeInterceptor: Interceptor? = null
) = module {
    single {
        HttpClientImpl(
            cookieJar,
            get(),
            get(),
            dataDomeInterceptor
        )
    } bind HttpClient::class
    // Factories return a new instance on each resolution, but the single client resolves each
    // interceptor only once, so it keeps those two for its whole life.
    factory { CustomHeadersInterceptor() }
    factory { ResponseListenerInterceptor() }
}
