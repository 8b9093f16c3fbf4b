/*
 * Uploads a file to a conversation through the messages data source and converts each progress
 * emission's remote attachment into a domain AttachmentEntity. Failures are forwarded as they are.
 * Conversion errors become an Unexpected Failure for that one emission instead of an error signal
 * on the Observable.
 */
package messages.data

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import app.messages.api.MessagesDataSource

import java.io.File

import messaging.AttachmentUploader

import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity

import io.reactivex.rxjava3.core.Observable

class AttachmentRepositoryImpl(
    private val remoteDS: MessagesDataSource
): AttachmentUploader, Converter {

    /**
     * Maps one emission; it is called for each upstream emission, in order.
     */
    private fun mapProgress(
        source: Result<Progression<RemoteAttachmentEntity>, CustomError>
    ): Result<Progression<AttachmentEntity>, CustomError> {
        return when(source) {
            is Failure -> source
            is Success -> {
                try {
                    val payload = source.value
                    // The percent is copied unchanged; a null result stays null, so an emission
                    // that has only a percent still maps to a Success.
                    Success(
                        Progression(
                            payload.percent,
                            payload.result?.convert(
                                AttachmentEntity::class
                            )
                        )
                    )
                } catch (ex: Exception) {
                    // Catches conversion exceptions so the Observable emits a Failure rather than
                    // an error signal.
                    Failure(Unexpected(cause = ex))
                }
            }
        }
    }

    override fun uploadAttachment(
        conversationId: Int,
        file: File
    ): Observable<Result<Progression<AttachmentEntity>, CustomError>> {
        return remoteDS.uploadAttachment(conversationId, file).map(::mapProgress)
    }

}
