package com.bravatec.android.lib

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.httpCodeToError
import com.bravatec.android.lib.http_client.client.HttpClientImpl
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpClientTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun headSendsTheClientHeadersAndSumsUpTheResponse() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(301).addHeader("deprecation", "true"))
        val client = HttpClientImpl(null, CustomHeadersInterceptor(), ResponseListenerInterceptor())
        client.setHeader(HttpHeader("x-app", "planner"))
        client.dynamicHeaders = listOf({ HttpHeader("x-session", "s1") }, { null })

        val summary = client.head(server.url("/page").toString())!!

        val request = server.takeRequest()
        assertEquals("HEAD", request.method)
        assertEquals("planner", request.getHeader("x-app"))
        assertEquals("s1", request.getHeader("x-session"))
        assertEquals(301, summary.responseCode)
        assertTrue(summary.isRedirect)
        assertFalse(summary.isSuccessful)
        assertTrue(summary.isDeprecated)
    }

    @Test
    fun errorCodesBecomeTheirCustomErrors() {
        val cause = Throwable("body")
        assertTrue(404.httpCodeToError(cause) is NotFound)
        val apiError = 26010.httpCodeToError(cause) as BadRequest
        assertEquals(26010, apiError.reference)
        assertEquals(cause, apiError.cause)
        assertEquals(-1, (400.httpCodeToError(cause) as BadRequest).reference)
        assertTrue(500.httpCodeToError(cause) is Unexpected)
    }
}
