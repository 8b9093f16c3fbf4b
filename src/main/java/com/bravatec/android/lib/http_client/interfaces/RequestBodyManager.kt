package com.bravatec.android.lib.http_client.interfaces

import h11.c0_2
import h11.x_2
import h11.y_2
import java.io.File

interface RequestBodyManager {

    val String.toRequestBody: c0_2
        get() = c0_2.Companion.h(this, x_2.e.b("text/plain; charset=UTF-8"))

    /**
     * Returns null when the file path is empty; otherwise the file is sent as image/jpeg under the
     * given key.
     */
    fun File.toJPGMultipartBody(key: String, filename: String): y_2.c_2? =
        if (this.path.isNullOrEmpty()) null else {
            val requestBody = c0_2.Companion.g(this, x_2.e.b("image/jpeg"))
            y_2.c_2.c.b(key, filename, requestBody)
        }

    val Boolean.toRequestBody: c0_2
        get() = c0_2.Companion.h(this.toString(), x_2.e.b("text/plain; charset=UTF-8"))
}
