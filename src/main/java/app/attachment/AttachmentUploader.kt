/*
 * Contract for uploading a conversation attachment as a stream of results, each holding a progress
 * percent and, when available, a result converted to T.
 */
package app.attachment

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Observable

interface AttachmentUploader {
    fun <T : Any> upload(
        conversationId: Int,
        attachment: File,
        type: KClass<T>
    ): Observable<Result<Progression<T>, ErrorResponse>>
}
