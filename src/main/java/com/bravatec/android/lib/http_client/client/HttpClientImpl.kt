/*
 * Builds OkHttp and Retrofit clients on demand around interceptors injected at construction. Each
 * create, get and head call assembles a fresh OkHttpClient, so isDebugMode is read at that moment.
 * Headers and listeners live inside the shared interceptors, so changes to them also reach clients
 * that already exist.
 */
package com.bravatec.android.lib.http_client.client

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class HttpClientImpl(
    private val cookieJar: CookieJar? = null,
    private var customHeadersInterceptor: CustomHeadersInterceptor,
    private var responseListenerInterceptor: ResponseListenerInterceptor,
    private var datadomeInterceptor: Interceptor? = null
) : HttpClient {

    /**
     * Only getOkHttpClient reads this, so toggling it affects only clients built afterwards;
     * existing Retrofit services keep their earlier logging choice.
     */
    override var isDebugMode: Boolean = false

    private fun client(baseUrl: String) = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .client(getOkHttpClient())
        .build()

    private fun getLoggingInterceptor() = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    private fun getOkHttpClient() = OkHttpClient.Builder()
        .apply {
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            if (cookieJar != null) cookieJar(cookieJar)
            // Application interceptors run in the order added: the optional one first, then custom
            // headers, then the response listener. Logging comes last, so it sees the request as
            // the earlier interceptors left it.
            datadomeInterceptor?.let { addInterceptor(it) }
            addInterceptor(customHeadersInterceptor)
            addInterceptor(responseListenerInterceptor)
            if (isDebugMode) addInterceptor(getLoggingInterceptor())
        }
        .build()

    override fun <T : Any> create(
        service: Class<T>,
        baseUrl: String
    ) = client(baseUrl).create(service)

    /**
     * Runs synchronously on the calling thread through the Firebase wrapper. The returned Response
     * is still open, so the caller must close it, and network failures surface as IOException.
     */
    @Throws(IOException::class)
    override suspend fun get(
        url: String
    ) = FirebasePerfOkHttpClient.execute(
        getOkHttpClient().newBuilder().build().newCall(
            Request.Builder().url(url).build()
        )
    )

    /**
     * Delegates to the shared interceptor, so a new value applies to every client using it,
     * including ones already created.
     */
    override var dynamicHeaders: List<() -> HttpHeader?>
        get() = customHeadersInterceptor.dynamicHeaders
        set(value) {
            customHeadersInterceptor.dynamicHeaders = value
        }

    override val httpClientListeners: MutableList<HttpClientListener>
        get() = responseListenerInterceptor.httpClientListeners

    /**
     * Redirects are disabled so that a 3xx answer is summarized itself rather than its target. The
     * enqueued callback resumes the coroutine, and a failure rethrows its IOException in the
     * caller.
     */
    override suspend fun head(url: String): HttpCallSummary? =
        suspendCoroutine {
            FirebasePerfOkHttpClient.enqueue(
                getOkHttpClient()
                    .newBuilder()
                    .followRedirects(false)
                    .build()
                    .newCall(Request.Builder().url(url).head().build()),
                object : Callback {
                    override fun onFailure(
                        call: Call,
                        e: IOException
                    ) {
                        it.resumeWithException(e)
                    }

                    override fun onResponse(
                        call: Call,
                        response: Response
                    ) {
                        // The use block closes the response once it has been converted to a
                        // summary.
                        it.resume(response.use { r -> r.toHttpCallSummary })
                    }
                }
            )
        }

    override fun setHeader(header: HttpHeader) {
        // Headers are keyed by field name, so setting the same field again replaces the earlier
        // header.
        customHeadersInterceptor.headers[header.httpField] = header
    }

}
