package app.cache2

import java.io.IOException

import w11.e_2
import w11.h0_2
import w11.m_2

/**
 * No override rethrows an IOException. Each one goes to onException instead.
 */
class FaultHidingSink(delegate: h0_2, private val onException: (IOException) -> Unit) :
    m_2(delegate) {
    private var failed = false

    /**
     * After any failure, bytes are skipped from source rather than written, so callers can keep
     * writing.
     */
    override fun Y(source: e_2, byteCount: Long) {
        if (failed) {
            source.skip(byteCount)
        } else {
            try {
                super.Y(source, byteCount)
            } catch (e: IOException) {
                failed = true
                onException(e)
            }
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
