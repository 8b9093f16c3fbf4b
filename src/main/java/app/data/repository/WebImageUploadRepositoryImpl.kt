/*
 * Uploads an image file through a remote data source and converts the raw reply into a domain
 * WebImageUploadResponse.
 */
package app.data.repository

import app.domain.repository.WebImageUploadRepository
import app.remote.user.WebImageUploadDataSource
import com.bravatec.android.lib.base.interfaces.Converter
import java.io.File
import net.wellavik.core.core_domain_user.domain.entities.webimage.WebImageUploadResponse

class WebImageUploadRepositoryImpl(
    private val remoteDataSource: WebImageUploadDataSource,
) : WebImageUploadRepository, Converter {

    /**
     * The file, type and id are passed on unchanged, and conversion runs once the upload returns.
     */
    override suspend fun uploadImage(file: File, type: String, id: String): WebImageUploadResponse {
        return remoteDataSource.uploadImage(file, type, id).convert(WebImageUploadResponse::class)
    }
}
