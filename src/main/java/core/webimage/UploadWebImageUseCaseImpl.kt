/*
 * Uploads a file through the repository, then converts the response to the requested class,
 * turning any failure in either step into an ErrorResponse.
 */
package core.webimage

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import app.domain.repository.WebImageUploadRepository as FiltersResponse
import java.io.File
import kotlin.reflect.KClass

internal class UploadWebImageUseCaseImpl(
    private val repository: FiltersResponse
) : UploadWebImageUseCase, Converter {

    // Maps any failure to the error type exposed by this use case.
    private fun Throwable.toUseCaseError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }

    override suspend operator fun <T : Any> invoke(file: File, type: String, id: String, typeClass: KClass<T>): T {
        // The upload runs in its own try, so a NoInternet failure surfaces as
        // ErrorResponse.NoInternet and any other failure as Unexpected.
        val result = try {
            repository.uploadImage(file, type, id)
        } catch (error: Throwable) {
            throw error.toUseCaseError()
        }
        // Conversion gets a separate try, and its errors are wrapped the same way.
        return try {
            result.convert(typeClass)
        } catch (error: Throwable) {
            throw error.toUseCaseError()
        }
    }
}
