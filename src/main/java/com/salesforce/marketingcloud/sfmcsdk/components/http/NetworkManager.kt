package com.salesforce.marketingcloud.sfmcsdk.components.http

import android.content.Context
import androidx.core.content.edit
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends the SDK's requests over HttpURLConnection and keeps the service protection: after a
 * request with a rate limit, requests of the same name wait that long ([canMakeRequest]).
 */
class NetworkManager(context: Context) {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** False while a request named [requestName] is held back, unless [overrideRateLimit]. */
    fun canMakeRequest(overrideRateLimit: Boolean, requestName: String): Boolean =
        overrideRateLimit || System.currentTimeMillis() >= preferences.getLong(requestName, 0L)

    fun executeSync(request: Request): Response {
        if (request.rateLimit > 0) {
            preferences.edit { putLong(request.name, System.currentTimeMillis() + request.rateLimit * 1000) }
        }
        var connection: HttpURLConnection? = null
        return try {
            connection = open(request.url, request.method, request.headers)
            request.requestBody?.let { body ->
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader()?.use { it.readText() }
            SdkLogger.Unified.d(TAG) { "${request.name} answered $code" }
            Response(code, connection.responseMessage ?: "", body, connection.headerFields.filterKeys { it != null })
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e) { "${request.name} failed" }
            Response(-1, e.toString(), null)
        } finally {
            connection?.disconnect()
        }
    }

    /** A GET whose body the caller reads from the returned stream and then closes. */
    fun executeStreaming(name: String, url: String): StreamingResponse {
        var connection: HttpURLConnection? = null
        return try {
            connection = open(url, "GET", emptyMap())
            val response = Response(connection.responseCode, connection.responseMessage ?: "", null)
            if (response.isSuccessful) StreamingResponse.success(name, response, connection)
            else StreamingResponse.error(name, response, connection)
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e) { "$name failed" }
            StreamingResponse.error(name, Response(-1, e.toString(), null), connection)
        }
    }

    private fun open(url: String, method: String, headers: Map<String, String>): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            connectTimeout = TIMEOUT_MS
            readTimeout = TIMEOUT_MS
            headers.forEach { (key, value) -> setRequestProperty(key, value) }
        }

    companion object {
        private const val TAG = "NetworkManager"
        private const val PREFS_NAME = "sfmc_network_manager"
        private const val TIMEOUT_MS = 30_000
    }
}
