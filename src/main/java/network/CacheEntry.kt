/*
 * Holds a cached HTTP response's timestamps, HTTPS flag and headers, built either from a live
 * OkHttp Response or from stored data. The stream constructor consumes values in the order write
 * emits them: sent time, received time, flag, header count, then one line per header.
 */
package network

import okhttp3.Response
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType

import java.io.IOException

import okio.BufferedSink
import okio.BufferedSource

import yb.m_2
import okhttp3.MediaType.Companion.toMediaType

internal class CacheEntry {
    /**
     * lazy delays parsing until first use, after a constructor has set headers; NONE takes no
     * lock.
     */
    val cacheControl : CacheControl by lazy(LazyThreadSafetyMode.NONE) { CacheControl.parse(headers) }
    /**
     * Null when the lookup yields null; toMediaType throws on a malformed value.
     */
    val contentType : MediaType? by lazy(LazyThreadSafetyMode.NONE) { headers.c("Content-Type")?.let { it.toMediaType() } }

    val sentRequestAtMillis: Long
    val receivedResponseAtMillis: Long
    val isHttps: Boolean
    val headers: Headers

    constructor(source: BufferedSource) {
        sentRequestAtMillis = source.l0().toLong()
        receivedResponseAtMillis = source.l0().toLong()
        // Any positive number counts as HTTPS; write stores 1 or 0.
        isHttps = source.l0().toInt() > 0

        val headersBuilder = Headers.Builder()
        val length = source.l0().toInt()
        for (i in 0 until length) {
            m_2.b(headersBuilder, source.l0())
        }
        headers = headersBuilder.f()
    }

    constructor(response: Response) {
        sentRequestAtMillis = response.k0()
        receivedResponseAtMillis = response.h0()
        isHttps = response.o() != null
        headers = response.z()
    }

    @Throws(IOException::class)
    fun write(sink: BufferedSink) {
        sink.A0(sentRequestAtMillis).writeByte('\n'.code)
        sink.A0(receivedResponseAtMillis).writeByte('\n'.code)
        sink.A0(if (isHttps) 1L else 0L).writeByte('\n'.code)
        // The count precedes the lines so a reader knows how many follow.
        sink.A0(headers.size().toLong()).writeByte('\n'.code)
        for (i in 0 until headers.size()) {
            sink.a0(headers.f(i))
                .a0(": ")
                .a0(headers.l(i))
                .writeByte('\n'.code)
        }
    }
}
