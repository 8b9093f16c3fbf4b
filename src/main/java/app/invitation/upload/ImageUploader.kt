package app.invitation.upload

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import t00.t_2

/**
 * Uploads an image file; the result holds a String on success or an ErrorResponse on failure.
 */
interface ImageUploader {
    fun upload(imageFile: File): t_2<Result<String, ErrorResponse>>
}
