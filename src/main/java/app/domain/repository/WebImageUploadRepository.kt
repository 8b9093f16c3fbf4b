package app.domain.repository

import java.io.File
import net.wellavik.core.core_domain_user.domain.entities.webimage.WebImageUploadResponse

/** Uploads an image from a web page (type and id go beside it). */
interface WebImageUploadRepository {
    suspend fun uploadImage(file: File, type: String, id: String): WebImageUploadResponse
}
