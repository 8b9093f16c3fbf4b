package messaging

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import t00.n_2

internal interface AttachmentUploader {
    /**
     * Uploads the file into the given conversation, and results are wrapped in a Progression of
     * the attachment.
     */
    fun uploadAttachment(
            conversationId: Int,
            file: File
    ): n_2<Result<Progression<AttachmentEntity>, CustomError>>
}
