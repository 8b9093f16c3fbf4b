/*
 * Declares the Retrofit endpoints for the guest list feature: the home screen, events, lists,
 * guests, groups, menus, tables, analytics and RSVP invitations. Each method returns a Single that
 * sends one HTTP request when subscribed and emits the Retrofit Response. Non-2xx statuses still
 * arrive as a Response, while transport failures arrive as errors. Typed payloads come wrapped in
 * PojoResponse. Void responses carry only the status, so callers judge success from the Response
 * itself.
 */
package guest.remote

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.PojoResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteRequestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteUrlEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventAnalyticsEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventDetailEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteNewGuestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemotePendingGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationTemplateEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteWeddingWebsiteEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableResponseEntity
import io.reactivex.rxjava3.core.Single

/**
 * Retrofit builds the implementation of this interface at runtime. Relative paths such as
 * guestlist/home resolve against the base URL of the Retrofit instance that creates it.
 */
interface GuestListApi {

    @GET("guestlist/home")
    fun getHome(): Single<Response<PojoResponse<RemoteGuestHomeEntity>>>

    /**
     * The body stays a raw JsonElement here, unlike the typed entities elsewhere, so the caller
     * must interpret the form's structure itself.
     */
    @GET("guestlist/event/form")
    fun getCreateEventForm(): Single<Response<PojoResponse<JsonElement>>>

    /**
     * Every FormUrlEncoded method needs at least one Field parameter, or Retrofit rejects the
     * method when building the call. The Int flags are sent as form text, and the emitted Int is
     * whatever the server puts in the PojoResponse.
     */
    @FormUrlEncoded
    @POST("guestlist/event")
    fun createEvent(@Field("title") title: String, @Field("trackMeals") trackMeals: Int, @Field("seatingChart") seatingChart: Int): Single<Response<PojoResponse<Int>>>

    /**
     * eventId fills the {id} path segment, and Retrofit URL-encodes it. The Void result means the
     * updated event is not returned, so a caller wanting fresh data must call getEvent again.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{id}")
    fun updateEvent(@Path("id") eventId: Int, @Field("title") title: String, @Field("trackMeals") trackMeals: Int, @Field("seatingChart") seatingChart: Int): Single<Response<Void>>

    @GET("guestlist/event/{id}")
    fun getEvent(@Path("id") eventId: Int): Single<Response<PojoResponse<RemoteEventDetailEntity>>>

    @DELETE("guestlist/event/{id}")
    fun deleteEvent(@Path("id") eventId: Int): Single<Response<Void>>

    /**
     * This hits the same path as addGuestsToEvent; only the HTTP verb separates reading the guests
     * not yet added from adding them.
     */
    @GET("guestlist/event/{id}/guests")
    fun getGuestsNotAdded(@Path("id") eventId: Int): Single<Response<PojoResponse<RemoteEventGuestsNotAddedEntity>>>

    /**
     * Guest ids travel as one preformatted string in the ids field. The caller builds that string,
     * and this layer does not check its format.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{id}/guests")
    fun addGuestsToEvent(@Path("id") eventId: Int, @Field("ids") guestIdList: String): Single<Response<Void>>

    @GET("guestlist/event/{id}/form")
    fun getEventForm(@Path("id") eventId: Int): Single<Response<PojoResponse<RemoteEventFormEntity>>>

    @GET("guestlist/event/{id}/lists")
    fun getGuestLists(@Path("id") eventId: Int): Single<Response<PojoResponse<List<RemoteListEntity>>>>

    /**
     * The path names idEvent and idList must match the placeholders exactly, or Retrofit fails
     * when the method is first used.
     */
    @FormUrlEncoded
    @POST("guestlist/event/{idEvent}/list")
    fun createGuestList(@Path("idEvent") eventId: Int, @Field("title") title: String): Single<Response<PojoResponse<RemoteListEntity>>>

    @FormUrlEncoded
    @PUT("guestlist/event/{idEvent}/list/{idList}")
    fun updateGuestList(@Path("idEvent") eventId: Int, @Path("idList") listId: Int, @Field("title") title: String): Single<Response<PojoResponse<RemoteListEntity>>>

    @DELETE("guestlist/event/{idEvent}/list/{idList}")
    fun deleteGuestList(@Path("idEvent") eventId: Int, @Path("idList") listItemId: Int): Single<Response<Void>>

    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/list/{listId}/guests")
    fun assignGuestsToList(@Path("eventId") eventId: Int, @Path("listId") listId: Int, @Field("ids") guestIdList: String): Single<Response<Void>>

    /**
     * This uses guestIds rather than ids as the field name. One status value applies to every
     * guest in the string.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/status")
    fun updateGuestStatus(@Path("eventId") eventId: Int, @Field("guestIds") guestIdList: String, @Field("status") status: Int): Single<Response<Void>>

    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/remove")
    fun removeGuestsFromEvent(@Path("eventId") eventId: Int, @Field("guestIds") guestIdList: String): Single<Response<Void>>

    /**
     * When guestId is null, Retrofit leaves the query parameter out, so the same endpoint serves
     * both a blank form and a form for an existing guest.
     */
    @GET("guestlist/guest/form")
    fun getNewGuestForm(@Query("guestId") guestId: Int?): Single<Response<PojoResponse<RemoteNewGuestFormEntity>>>

    /**
     * The input object becomes the request body through the configured Retrofit converter, not
     * through form fields.
     */
    @POST("guestlist/guest")
    fun createGuest(@Body input: RemoteGuestInfoInput): Single<Response<PojoResponse<RemoteGuestInfoEntity>>>

    @PUT("guestlist/guest/{id}")
    fun updateGuest(@Path("id") guestId: Int, @Body input: RemoteGuestInfoInput): Single<Response<PojoResponse<RemoteGuestInfoEntity>>>

    /**
     * The HTTP annotation with hasBody is used because Retrofit's DELETE annotation does not allow
     * a request body, and the form-encoded ids field needs one.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "guestlist/guest", hasBody = true)
    fun deleteGuests(@Field("ids") guestIdList: String): Single<Response<Void>>

    @FormUrlEncoded
    @PUT("guestlist/guest/confirm")
    fun confirmGuests(@Field("ids") guestIdList: String): Single<Response<Void>>

    @FormUrlEncoded
    @PUT("guestlist/guest/ignore")
    fun ignoreGuests(@Field("ids") guestIdList: String): Single<Response<Void>>

    /**
     * parentGuestId goes in the path, and the guests to detach go in the guestsToUnlink form
     * field.
     */
    @FormUrlEncoded
    @PUT("guestlist/guest/{parentGuestId}/unlink")
    fun unlinkGuests(@Path("parentGuestId") parentGuestId: Int, @Field("guestsToUnlink") relatedGuestIdList: String): Single<Response<Void>>

    /**
     * Retrofit URL-encodes term as a query value, so spaces and symbols typed by a user can be
     * passed as they are.
     */
    @GET("guestlist/guest/search")
    fun searchGuests(@Query("term") term: String): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    /**
     * A null eventId drops the event field from the form, and the imported guests are then sent
     * without an event. importedGuests is a single preformatted string.
     */
    @FormUrlEncoded
    @POST("guestlist/import")
    fun importGuests(@Field("guests") importedGuests: String, @Field("event") eventId: Int?): Single<Response<Void>>

    @FormUrlEncoded
    @POST("guestlist/group")
    fun createGroup(@Field("name") name: String): Single<Response<PojoResponse<RemoteGroupEntity>>>

    @FormUrlEncoded
    @PUT("guestlist/group/{id}")
    fun updateGroup(@Path("id") id: Int, @Field("name") name: String): Single<Response<PojoResponse<RemoteGroupEntity>>>

    @DELETE("guestlist/group/{id}")
    fun deleteGroup(@Path("id") groupId: Int): Single<Response<Void>>

    @FormUrlEncoded
    @PUT("guestlist/group/{idGroup}/guests")
    fun assignGuestsToGroup(@Path("idGroup") groupId: Int, @Field("ids") guestIdList: String): Single<Response<Void>>

    @GET("guestlist/event/{id}/menus")
    fun getMenus(@Path("id") eventId: Int): Single<Response<PojoResponse<List<RemoteMenuItemEntity>>>>

    @FormUrlEncoded
    @POST("guestlist/event/{idEvent}/menu")
    fun createMenuItem(@Path("idEvent") eventId: Int, @Field("title") title: String): Single<Response<PojoResponse<RemoteMenuItemEntity>>>

    @FormUrlEncoded
    @PUT("guestlist/event/{idEvent}/menu/{idMenu}")
    fun updateMenuItem(@Path("idEvent") eventId: Int, @Path("idMenu") menuId: Int, @Field("title") title: String): Single<Response<PojoResponse<RemoteMenuItemEntity>>>

    @DELETE("guestlist/event/{idEvent}/menu/{idMenu}")
    fun deleteMenuItem(@Path("idEvent") eventId: Int, @Path("idMenu") menuId: Int): Single<Response<Void>>

    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/menu/{menuId}/guests")
    fun assignGuestsToMenu(@Path("eventId") eventId: Int, @Path("menuId") menuId: Int, @Field("ids") guestIdList: String): Single<Response<Void>>

    @GET("guestlist/event/{idEvent}/tables")
    fun getTables(@Path("idEvent") eventId: Int): Single<Response<PojoResponse<List<RemoteTableEntity>>>>

    /**
     * customType is nullable, and a null value omits that form field, while type, name and size
     * are always sent.
     */
    @FormUrlEncoded
    @POST("guestlist/event/{idEvent}/table")
    fun createTable(@Path("idEvent") eventId: Int, @Field("type") type: String, @Field("name") name: String, @Field("size") size: Int, @Field("customType") customType: Int?): Single<Response<PojoResponse<RemoteTableEntity>>>

    /**
     * This returns a RemoteTableResponseEntity, a different type from the RemoteTableEntity that
     * the list, create and update calls return.
     */
    @GET("guestlist/event/{idEvent}/table/{idTable}")
    fun getTable(@Path("idEvent") eventId: Int, @Path("idTable") tableId: Int): Single<Response<PojoResponse<RemoteTableResponseEntity>>>

    /**
     * This takes the same field set as createTable, and the ids in the path select the table to
     * overwrite.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{idEvent}/table/{idTable}")
    fun updateTable(@Path("idEvent") eventId: Int, @Path("idTable") tableId: Int, @Field("type") type: String, @Field("name") name: String, @Field("size") size: Int, @Field("customType") customType: Int?): Single<Response<PojoResponse<RemoteTableEntity>>>

    @DELETE("guestlist/event/{idEvent}/table/{idTable}")
    fun deleteTable(@Path("idEvent") eventId: Int, @Path("idTable") tableId: Int): Single<Response<Void>>

    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/table/{tableId}/guests")
    fun assignGuestsToTable(@Path("eventId") eventId: Int, @Path("tableId") tableId: Int, @Field("ids") guestIdList: String): Single<Response<Void>>

    @GET("guestlist/rsvp/request/form")
    fun getRequestForm(): Single<Response<PojoResponse<RemoteRequestFormEntity>>>

    /**
     * The path segment solviLia is sent exactly as written.
     */
    @GET("guestlist/solviLia")
    fun getPendingGuests(): Single<Response<PojoResponse<RemotePendingGuestEntity>>>

    /**
     * This shares RemoteEventAnalyticsEntity with getEventAnalytics, which scopes the same data to
     * one event through the path id.
     */
    @GET("guestlist/analytics")
    fun getAnalytics(): Single<Response<PojoResponse<RemoteEventAnalyticsEntity>>>

    @GET("guestlist/event/{id}/analytics")
    fun getEventAnalytics(@Path("id") eventId: Int): Single<Response<PojoResponse<RemoteEventAnalyticsEntity>>>

    @GET("guestlist/rsvp/invitations/info")
    fun getInvitationInfo(): Single<Response<PojoResponse<RemoteInvitationInfoEntity>>>

    @POST("guestlist/rsvp/weddingWebsite")
    fun createWeddingWebsite(@Body input: RemoteWebsiteInfoInput): Single<Response<PojoResponse<RemoteWeddingWebsiteEntity>>>

    @POST("guestlist/rsvp/invitations/templates")
    fun createInvitationTemplate(@Body input: RemoteInvitationTemplateInput): Single<Response<PojoResponse<RemoteInvitationTemplateEntity>>>

    @PUT("guestlist/rsvp/invitations/templates/{templateId}")
    fun updateInvitationTemplate(@Path("templateId") templateId: Int, @Body input: RemoteInvitationTemplateInput): Single<Response<PojoResponse<RemoteInvitationTemplateEntity>>>

    /**
     * There is no response payload, so success is only observable through the Response status
     * code.
     */
    @POST("guestlist/rsvp/invitations/message")
    fun sendInvitationMessage(@Body input: RemoteInvitationMessageInput): Single<Response<Void>>

    @POST("guestlist/rsvp/invitations/send")
    fun sendInvitations(@Body input: RemoteInvitationInfoInput): Single<Response<Void>>

    @GET("guestlist/rsvp/emailConfirmation")
    fun getEmailConfirmation(): Single<Response<PojoResponse<Boolean>>>

    @FormUrlEncoded
    @PUT("guestlist/rsvp/guest/{id}")
    fun updateRsvpGuestEmail(@Path("id") guestId: Int, @Field("email") email: String): Single<Response<Void>>

    /**
     * This shares its path with getAllRsvpGuests. Supplying eventId as a query parameter is the
     * only difference between the two requests.
     */
    @GET("guestlist/rsvp/guest/list")
    fun getRsvpGuests(@Query("eventId") eventId: Int): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    /**
     * This sends no eventId query at all, unlike getRsvpGuests, which uses the same path.
     */
    @GET("guestlist/rsvp/guest/list")
    fun getAllRsvpGuests(): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    /**
     * A Part without a name requires a MultipartBody.Part argument, and that part must already
     * carry its form field name and content. The emitted RemoteUrlEntity carries the server's
     * answer for the uploaded file.
     */
    @Multipart
    @POST("guestlist/rsvp/invitations/cover")
    fun uploadCover(@Part file: MultipartBody.Part): Single<Response<PojoResponse<RemoteUrlEntity>>>

}
