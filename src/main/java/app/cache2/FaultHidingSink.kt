/*
 * Wraps a sink so that IOExceptions from write, flush or close go to onException instead of being
 * thrown. After any such failure, later writes discard their bytes.
 */
package app.cache2

import java.io.IOException

import okio.Buffer
import okio.Sink
import okio.ForwardingSink

class FaultHidingSink(delegate: Sink, private val onException: (IOException) -> Unit) :
    ForwardingSink(delegate) {
    private var failed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Skipping consumes the bytes from the caller's buffer as a real write would, so the
            // caller keeps going normally. Flush and close still reach the delegate.
            source.skip(byteCount)
        } else {
            try {
                super.write(source, byteCount)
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
