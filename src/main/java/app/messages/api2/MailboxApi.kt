/*
 * Retrofit declarations for the mailbox: listing, reading and messaging conversations, listing
 * friends, uploading attachments, bulk state changes and a payment update. Each call returns the
 * raw Retrofit Response, so callers can inspect status codes themselves. Bulk calls pass
 * conversation ids as repeated ids[] query parameters. Calls typed Void carry no body to parse.
 */
package app.messages.api2

import com.bravatec.android.lib.base.classes.PojoResponse
import okhttp3.MultipartBody
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal interface MailboxApi {
    /**
     * Paged listing; search and folder are dropped from the URL when they are null.
     */
    @GET("mailbox/conversations")
    fun listConversations(
        @Query("page") page: Int,
        @Query("search") search: String?,
        @Query("folder") folderId: Int?
    ): Single<Response<PojoResponse<RemoteInboxEntity>>>

    @GET("mailbox/conversations/{id}")
    fun getConversation(
        @Path("id") conversationId: Int
    ): Single<Response<PojoResponse<RemoteConversationEntity>>>

    @GET("mailbox/friends")
    fun listFriends(): Single<Response<PojoResponse<List<RemoteFriendEntity>>>>

    /**
     * Body and attachment ids are form fields, and each list item is sent as its own
     * attachmentIds[] field. The payment id goes in the query string and is omitted when null.
     */
    @FormUrlEncoded
    @POST("mailbox/conversations/{id}/messages")
    fun sendMessage(
        @Path("id") conversationId: Int,
        @Query("weddingVendorPaymentId") paymentId: Int?,
        @Field("body") body: String,
        @Field("attachmentIds[]") attachmentIds: List<String>?,
        @Field("trafficProviderData") trafficProviderData: String?
    ): Single<Response<PojoResponse<RemoteConversationEntity.Message>>>

    /**
     * Marks several conversations unread at once and answers with the resulting inbox state.
     */
    @PATCH("mailbox/conversations/unread")
    fun markUnread(
        @Query("ids[]") conversations: List<String>
    ): Single<Response<PojoResponse<RemoteInboxStateEntity>>>

    /**
     * Ids go in the query rather than a body; an empty list sends no ids at all.
     */
    @DELETE("mailbox/conversations")
    fun deleteConversations(
        @Query("ids[]") conversations: List<String>
    ): Single<Response<Void>>

    @PATCH("mailbox/conversations/archive")
    fun archiveConversations(
        @Query("ids[]") conversations: List<String>
    ): Single<Response<Void>>

    /**
     * This is not form-encoded: MultipartBody is the whole request body. It also returns Observable where the other
     * calls return Single.
     */
    @POST("mailbox/conversations/{id}/attachments")
    fun uploadAttachment(
        @Path("id") conversationId: Int,
        @Body file: MultipartBody
    ): Observable<Response<PojoResponse<RemoteAttachmentEntity>>>

    /**
     * Counterpart of markUnread for the read state, returning the same inbox-state payload.
     */
    @PATCH("mailbox/conversations/read")
    fun markRead(
        @Query("ids[]") conversations: List<String>
    ): Single<Response<PojoResponse<RemoteInboxStateEntity>>>

    @PATCH("mailbox/conversations/unarchive")
    fun unarchiveConversations(
        @Query("ids[]") conversations: List<String>
    ): Single<Response<Void>>

    /**
     * The payment token travels as a query parameter on a POST that has no body.
     */
    @POST("mailbox/conversations/{id}/updatePayment")
    fun updatePayment(
        @Path("id") conversationId: Int,
        @Query("token") paymentToken: String
    ): Single<Response<Void>>
}
