/*
 * Builds Retrofit service implementations that share one set of default headers. Each create call
 * builds a new Retrofit and OkHttpClient. An interceptor copies the current header map onto every
 * request. Body logging is added only if it was enabled when that client was built.
 */
package app.network

import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient : ServiceFactory {

    /**
     * Keyed by field name, so adding a header whose name is already present replaces the old one;
     * the concurrent map allows writes while requests read it.
     */
    private val headers: MutableMap<String, HttpHeader> by lazy { createHeaderMap() }
    var isLoggingEnabled = false
        private set

    private fun buildRetrofit(baseUrl: String) =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(createOkHttpBuilder().build())
            .build()

    /**
     * Nothing is cached, so a logging change affects only services created afterwards.
     */
    override fun <T> create(service: Class<T>, baseUrl: String): T =
        buildRetrofit(baseUrl).create(service)

    fun addHeader(header: HttpHeader) {
        headers[header.httpField] = header
    }

    private fun createHeaderMap(): MutableMap<String, HttpHeader> = ConcurrentHashMap<String, HttpHeader>()

    private fun createOkHttpBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder().apply {
            // Adds every registered header to each outgoing request
            addInterceptor {
                with(it.request()) {
                    val withHeaders = newBuilder().apply {
                        // The map is read per request, so headers added after create still reach
                        // existing services; addHeader keeps any value already on the request.
                        this@ApiClient.headers.forEach { entry -> addHeader(entry.value.httpField, entry.value.value) }
                    }
                    it.proceed(withHeaders.method(method, body).build())
                }
            }
        }

        builder.takeIf { isLoggingEnabled }?.addInterceptor(createLoggingInterceptor())
        return builder
    }

    private fun createLoggingInterceptor() =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }

    fun enableLogging(flag: Boolean) {
        isLoggingEnabled = flag
    }
}
