/*
 * Declares uploading an image file, tagged with a type and an id, to a remote endpoint.
 */
package app.remote.user

import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse
import java.io.File

interface WebImageUploadDataSource {
    suspend fun uploadImage(file: File, type: String, id: String): RemoteWebImageUploadResponse
}
