package network

import h11.d0_2
import h11.d_2
import h11.u_2
import h11.x_2

import java.io.IOException

import w11.f_2
import w11.g_2

import yb.m_2

internal class CacheEntry {
    /**
     * Parsed on first access without synchronization; share an entry across threads only with
     * care.
     */
    val cacheControl : d_2 by lazy(LazyThreadSafetyMode.NONE) { d_2.n.b(headers) }
    val contentType : x_2? by lazy(LazyThreadSafetyMode.NONE) { headers.c("Content-Type")?.let { x_2.e.b(it) } }

    val sentRequestAtMillis: Long
    val receivedResponseAtMillis: Long
    val isHttps: Boolean
    val headers: u_2

    /**
     * Fields are read in the exact order write emits them; changing either side breaks entries
     * already stored.
     */
    constructor(source: g_2) {
        sentRequestAtMillis = source.l0().toLong()
        receivedResponseAtMillis = source.l0().toLong()
        // write stores 1 or 0, so any positive value means HTTPS.
        isHttps = source.l0().toInt() > 0

        val headersBuilder = u_2.a_2()
        val length = source.l0().toInt()
        // A count of zero yields empty headers.
        for (i in 0 until length) {
            m_2.b(headersBuilder, source.l0())
        }
        headers = headersBuilder.f()
    }

    constructor(response: d0_2) {
        sentRequestAtMillis = response.k0()
        receivedResponseAtMillis = response.h0()
        isHttps = response.o() != null
        headers = response.z()
    }

    @Throws(IOException::class)
    fun write(sink: f_2) {
        sink.A0(sentRequestAtMillis).writeByte('\n'.code)
        sink.A0(receivedResponseAtMillis).writeByte('\n'.code)
        sink.A0(if (isHttps) 1L else 0L).writeByte('\n'.code)
        // The count lets the reader know how many header lines follow.
        sink.A0(headers.size().toLong()).writeByte('\n'.code)
        for (i in 0 until headers.size()) {
            sink.a0(headers.f(i))
                .a0(": ")
                .a0(headers.l(i))
                .writeByte('\n'.code)
        }
    }
}
