package app.messages.api

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity

/**
 * The mailbox calls of the user API and the vendor booking call of the tools API.
 */
interface MessagesDataSource {
    fun getInbox(page: Int, search: String?, folderId: Int?): Single<Result<RemoteInboxEntity, CustomError>>
    fun getConversation(conversationId: Int): Single<Result<RemoteConversationEntity, CustomError>>
    fun getFriends(): Single<Result<List<RemoteFriendEntity>, CustomError>>
    fun sendMessage(
        conversationId: Int,
        paymentId: Int?,
        body: String,
        attachmentIds: List<String>?,
        trafficProviderData: String?
    ): Single<Result<RemoteConversationEntity.Message, CustomError>>
    fun processPayment(conversationId: Int, paymentToken: String): Single<Result<Any, CustomError>>
    fun setArchived(conversations: List<String>, archive: Boolean): Single<Result<Any, CustomError>>
    fun delete(conversations: List<String>): Single<Result<Any, CustomError>>
    fun saveVendorBooking(vendorId: Int, booked: Boolean): Single<Result<Any, CustomError>>
    fun markRead(conversations: List<String>, read: Boolean): Single<Result<RemoteInboxStateEntity, CustomError>>
    fun uploadAttachment(conversationId: Int, attachment: File): Observable<Result<Progression<RemoteAttachmentEntity>, CustomError>>
}
