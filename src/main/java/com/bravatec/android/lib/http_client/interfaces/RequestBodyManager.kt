/*
 * Interface mixin of extension members that turn strings and booleans into UTF-8 plain-text OkHttp
 * request bodies and files into JPEG multipart form parts.
 */
package com.bravatec.android.lib.http_client.interfaces

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

interface RequestBodyManager {

    val String.toRequestBody: RequestBody
        get() = toRequestBody("text/plain; charset=UTF-8".toMediaType())

    fun File.toJPGMultipartBody(key: String, filename: String): MultipartBody.Part? =
        if (this.path.isNullOrEmpty()) null else {
            val requestBody = asRequestBody("image/jpeg".toMediaType())
            MultipartBody.Part.createFormData(key, filename, requestBody)
        }

    /**
     * The value is sent as the text true or false.
     */
    val Boolean.toRequestBody: RequestBody
        get() = this.toString().toRequestBody("text/plain; charset=UTF-8".toMediaType())
}
