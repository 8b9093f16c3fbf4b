/*
 * Declares the conversation and inbox operations; each returns a Single that emits one Result
 * pairing a typed payload, or Any where none is declared, with a CustomError.
 */
package messaging

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxStateEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import io.reactivex.rxjava3.core.Single

internal interface ConversationRepository {
    fun updateConversationStates(
            conversations: List<ConversationStateInput>
    ): Single<Result<Any, CustomError>>

    /**
     * Inbox reads take a page number; search and folderId are nullable, so either may be passed as
     * null.
     */
    fun getInbox(
            page: Int,
            search: String?,
            folderId: Int?
    ): Single<Result<InboxEntity, CustomError>>

    /**
     * Unlike setArchiveState, this returns an InboxStateEntity rather than Any for the same list
     * of ConversationStateInput.
     */
    fun setReadState(
            conversations: List<ConversationStateInput>,
            read: Boolean
    ): Single<Result<InboxStateEntity, CustomError>>

    fun setArchiveState(
            conversations: List<ConversationStateInput>,
            archive: Boolean
    ): Single<Result<Any, CustomError>>

    fun setVendorBooked(
            vendorId: Int,
            booked: Boolean
    ): Single<Result<Any, CustomError>>

    /**
     * Declared as an operator, so a conversation can be fetched as repository[id].
     */
    operator fun get(
            id: Int
    ): Single<Result<ConversationEntity, CustomError>>

    /**
     * paymentId is nullable, so a message may be sent without one.
     */
    fun sendMessage(
            messageInput: MessageInput,
            paymentId: Int?
    ): Single<Result<ConversationEntity.Message, CustomError>>

    fun payConversation(
            conversationId: Int,
            paymentToken: String
    ): Single<Result<Any, CustomError>>
}
