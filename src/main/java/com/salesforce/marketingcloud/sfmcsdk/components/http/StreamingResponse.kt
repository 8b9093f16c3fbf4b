package com.salesforce.marketingcloud.sfmcsdk.components.http

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection

/**
 * Streaming response wrapper that keeps the connection alive until [close] is called.
 */
class StreamingResponse(
    val requestName: String,
    val response: Response,
    private val inputStream: InputStream?,
    private val closeAction: (() -> Unit)?
) : Closeable {

    /** Returns the raw [InputStream] for streaming responses. */
    fun stream(): InputStream? = inputStream

    /**
     * Each step has its own try, so a failure closing the stream still runs closeAction. Errors
     * are swallowed, so close never throws.
     */
    override fun close() {
        try {
            inputStream?.close()
        } catch (_: Exception) {
        }

        try {
            closeAction?.invoke()
        } catch (_: Exception) {
        }
    }

    companion object {
        /** Creates a streaming response for an error case. Has no body; disconnects [connection] on close. */
        fun error(
            requestName: String,
            response: Response,
            connection: HttpURLConnection?
        ): StreamingResponse = StreamingResponse(requestName, response, null) {
            // There is no body to close, so closing only disconnects, and does nothing when
            // connection is null.
            connection?.disconnect()
        }

        /**
         * Creates a streaming response for a success case. Holds the [connection] open
         * until [close] is called so the caller can stream the body.
         */
        fun success(
            requestName: String,
            response: Response,
            connection: HttpURLConnection
        ): StreamingResponse {
            // HttpURLConnection throws IOException from inputStream for error status codes.
            // Falling back to errorStream lets the caller still read the error body. The stream is
            // null if neither is readable.
            val inputStream = try {
                connection.inputStream
            } catch (e: IOException) {
                try {
                    connection.errorStream
                } catch (e2: Exception) {
                    null
                }
            }

            return StreamingResponse(requestName, response, inputStream) {
                connection.disconnect()
            }
        }
    }
}
