/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and publishes the upload percentage
 * on a subject that callers observe through getProgression. Each writeTo call increments a
 * counter, and progress is emitted only once that counter exceeds ignoreFirstNumberOfWriteToCalls,
 * so earlier passes over the body emit nothing.
 */
package com.bravatec.android.lib.http_client.client

import okhttp3.MediaType
import okhttp3.RequestBody
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import okio.BufferedSink
import java.io.File
import java.io.IOException

class HttpProgressRequestBody(
    private val file: File,
    private val mediaType: MediaType,
    private val ignoreFirstNumberOfWriteToCalls: Int = 0
) : RequestBody() {

    private var numWriteToCalls = 0
    private val progressSubject: PublishSubject<Float> by lazy {
        PublishSubject.create<Float>()
    }

    fun getProgression(): Observable<Float> {
        // hide exposes the stream without letting callers push values into it.
        return progressSubject.hide()
    }

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return mediaType
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        numWriteToCalls++

        val buffer = ByteArray(2048)
        val inp = file.inputStream()

        inp.use {
            var read: Int
            var uploaded = 0L
            var lastProgressPercentUpdate = 0.0f
            read = inp.read(buffer)

            while (read != -1) {
                uploaded += read.toLong()
                sink.write(buffer, 0, read)
                read = inp.read(buffer)

                // report progress once it moved by more than one percent or is complete
                if (numWriteToCalls > ignoreFirstNumberOfWriteToCalls) {
                    // This is the share of the file written so far; for example, 1024 of 4096
                    // bytes gives 25.
                    val progress = uploaded.toFloat() / contentLength() * 100
                    // A value is emitted only after a rise of more than one point since the last
                    // emission, or at exactly 100, so 25 followed by 25.5 is skipped.
                    if (progress - lastProgressPercentUpdate > 1 || progress == 100f) {
                        progressSubject.onNext(progress)
                        lastProgressPercentUpdate = progress
                    }
                }
            }
        }
    }

    private companion object {
        const val BUFFER_SIZE = 2048
    }
}
