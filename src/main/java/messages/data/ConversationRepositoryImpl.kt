/*
 * Maps conversation operations onto the messages data source: inbox pages, single conversations,
 * sending messages, payments, vendor bookings and read, archive and delete state changes. Calls
 * that return domain data pass the remote Result through a private mapper that converts a
 * successful value with Converter. A null value or conversion exception becomes an Unexpected
 * Failure. Calls typed Result<Any> are returned without mapping. State-change calls identify each
 * conversation by an "id-folderId" string.
 */
package messages.data

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import app.messages.api.MessagesDataSource

import messaging.ConversationRepository

import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxStateEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput

import io.reactivex.rxjava3.core.Single

/**
 * The Failure branches return the source object under a new value type; because of erasure that
 * cast is unchecked, which this annotation silences.
 */
@Suppress("UNCHECKED_CAST")
class ConversationRepositoryImpl(private val remoteDS: MessagesDataSource) : ConversationRepository, Converter {

    /**
     * Unlike the other mappers, this one accepts a null success value instead of failing.
     */
    private fun mapInboxState(source: Result<*, CustomError>): Result<InboxStateEntity, CustomError> {
        return when(source) {
            is Failure -> source as Result<InboxStateEntity, CustomError>
            is Success -> {
                try {
                    // A value of another type makes this cast throw, and the catch reports it as
                    // Unexpected.
                    val value = source.value as RemoteInboxStateEntity?
                    // A missing or unconvertible state falls back to an empty one
                    Success(value?.convert(InboxStateEntity::class) ?: InboxStateEntity(null))
                } catch (ex: Exception) {
                    Failure(Unexpected(cause = ex))
                }
            }
        }
    }

    /**
     * Like mapChatResult, a null value throws at !! and ends as an Unexpected failure.
     */
    private fun mapConversation(source: Result<*, CustomError>): Result<ConversationEntity, CustomError> {
        return when(source) {
            is Failure -> source as Result<ConversationEntity, CustomError>
            is Success -> {
                try {
                    Success(source.value!!.convert(ConversationEntity::class))
                } catch (ex: Exception) {
                    Failure(Unexpected(cause = ex))
                }
            }
        }
    }

    /**
     * Used for each inbox page; a conversion exception fails the whole page.
     */
    private fun mapInbox(source: Result<*, CustomError>): Result<InboxEntity, CustomError> {
        return when(source) {
            is Failure -> source as Result<InboxEntity, CustomError>
            is Success -> {
                try {
                    Success((source.value!!.convert(InboxEntity::class)))
                } catch (ex: Exception) {
                    Failure(Unexpected(cause = ex))
                }
            }
        }
    }

    /**
     * Converts the data source's reply to a sent message into ConversationEntity.Message.
     */
    private fun mapMessage(source: Result<*, CustomError>): Result<ConversationEntity.Message, CustomError> {
        return when(source) {
            is Failure -> source as Result<ConversationEntity.Message, CustomError>
            is Success -> {
                try {
                    Success(source.value!!.convert(ConversationEntity.Message::class))
                } catch (ex: Exception) {
                    Failure(Unexpected(cause = ex))
                }
            }
        }
    }

    /**
     * Pass-through; the payment result is not converted.
     */
    override fun payConversation(conversationId: Int, paymentToken: String): Single<Result<Any, CustomError>> =
        remoteDS.processPayment(conversationId, paymentToken)

    /**
     * paymentId may be null and is forwarded as is; the other arguments come from fields of
     * messageInput.
     */
    override fun sendMessage(messageInput: MessageInput, paymentId: Int?): Single<Result<ConversationEntity.Message, CustomError>> {
        return remoteDS.sendMessage(
            conversationId = messageInput.conversationId,
            paymentId = paymentId,
            body = messageInput.body,
            attachmentIds = messageInput.attachmentIdList,
            trafficProviderData = messageInput.trafficProviderData
        ).map(::mapMessage)
    }

    /**
     * Despite the name, this deletes the listed conversations; id 12 in folder 3 is sent as
     * "12-3".
     */
    override fun updateConversationStates(conversations: List<ConversationStateInput>): Single<Result<Any, CustomError>> =
        remoteDS.delete(
            conversations = conversations.map { entity -> "${entity.id}-${entity.folderId}" }
        )

    override fun getInbox(
        page: Int,
        search: String?,
        folderId: Int?
    ): Single<Result<InboxEntity, CustomError>> =
        remoteDS.getInbox(page, search, folderId).map(::mapInbox)


    /**
     * Only this state change maps its reply, into an InboxStateEntity through mapInboxState.
     */
    override fun setReadState(
        conversations: List<ConversationStateInput>,
        read: Boolean
    ): Single<Result<InboxStateEntity, CustomError>> =
        remoteDS.markRead(
            conversations = conversations.map { entity -> "${entity.id}-${entity.folderId}" },
            read = read
        ).map(::mapInboxState)

    /**
     * Uses the same "id-folderId" keys as setReadState, with the raw result returned unmapped.
     */
    override fun setArchiveState(
        conversations: List<ConversationStateInput>,
        archive: Boolean
    ): Single<Result<Any, CustomError>> =
        remoteDS.setArchived(
            conversations = conversations.map { entity -> "${entity.id}-${entity.folderId}" },
            archive = archive
        )

    /**
     * Pass-through to the data source's booking call.
     */
    override fun setVendorBooked(vendorId: Int, booked: Boolean): Single<Result<Any, CustomError>> =
        remoteDS.saveVendorBooking(vendorId, booked)


    /**
     * Fetches one conversation by id and maps it with mapConversation.
     */
    override fun get(id: Int): Single<Result<ConversationEntity, CustomError>> =
        remoteDS.getConversation(id).map(::mapConversation)
}
