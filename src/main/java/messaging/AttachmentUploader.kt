/*
 * Declares uploading a file to a conversation as an Observable that may emit several Results, each
 * holding a Progression of AttachmentEntity or a CustomError.
 */
package messaging

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import io.reactivex.rxjava3.core.Observable

internal interface AttachmentUploader {
    fun uploadAttachment(
            conversationId: Int,
            file: File
    ): Observable<Result<Progression<AttachmentEntity>, CustomError>>
}
