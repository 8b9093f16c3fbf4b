/*
 * Uploads an image as a multipart request through a WebImageUploadApi made by the HttpClient. The
 * type and id strings become text parts, and the file becomes a JPEG part. The server's reply is
 * returned unchanged.
 */
package app.remote.user

import api.WebImageUploadApi
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.interfaces.RequestBodyManager
import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse
import java.io.File

class WebImageUploadDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String
) : WebImageUploadDataSource, RequestBodyManager {

    override suspend fun uploadImage(file: File, type: String, id: String): RemoteWebImageUploadResponse {
        // The map keys are the part names the endpoint receives. The values are converted by the
        // RequestBodyManager helpers this class implements.
        val keys = mapOf(
            "type" to type.toRequestBody,
            "id" to id.toRequestBody
        )

        // The file is sent under the part name "Filedata" with the fixed filename "image.jpg",
        // whatever the file's own name is.
        return createApi().uploadImage(keys, file.toJPGMultipartBody("Filedata", "image.jpg"))
    }

    private fun createApi(): WebImageUploadApi = httpClient.create(WebImageUploadApi::class.java, apiUrl)
}
