/*
 * Abstracts uploading an image file as a single asynchronous result.
 */
package app.invitation.upload

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import io.reactivex.rxjava3.core.Single

interface ImageUploader {
    /**
     * Emits Success with a string or Failure with an ErrorResponse.
     */
    fun upload(imageFile: File): Single<Result<String, ErrorResponse>>
}
