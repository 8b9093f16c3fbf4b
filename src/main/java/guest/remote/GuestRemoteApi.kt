/*
 * Declares the remote operations behind guest management, such as events, analytics, invitations,
 * guests, lists, groups, tables, menus and the guest layer. Every method returns an RxJava Single
 * of a Result whose failure side is a CustomError, so failures can arrive as Failure values and
 * not only as stream errors. Many writes report only a Boolean on success.
 */
package guest.remote

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import java.io.File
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
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteImportGuestInput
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

interface GuestRemoteApi {
    /**
     * Success carries an Int rather than an event entity. updateEvent takes the same three
     * settings plus the eventId to change.
     */
    fun createEvent(title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, CustomError>>
    fun updateEvent(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, CustomError>>
    fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>>
    fun getEventDetail(eventId: Int): Single<Result<RemoteEventDetailEntity, CustomError>>
    fun getEventAnalytics(eventId: Int): Single<Result<RemoteEventAnalyticsEntity, CustomError>>
    /**
     * Unlike getEventAnalytics, this takes no event id, so the caller does not choose which event
     * it reports on.
     */
    fun getCurrentEventAnalytics(): Single<Result<RemoteEventAnalyticsEntity, CustomError>>
    fun getInvitationInfo(): Single<Result<RemoteInvitationInfoEntity, CustomError>>
    fun updateInvitationInfo(input: RemoteInvitationInfoInput): Single<Result<Boolean, CustomError>>
    fun createInvitationTemplate(input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>>
    /**
     * Reuses the create input type, with templateId selecting the existing template. Both calls
     * return the resulting template entity.
     */
    fun updateInvitationTemplate(templateId: Int, input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>>

    fun getLists(eventId: Int): Single<Result<List<RemoteListEntity>, CustomError>>
    fun getGuests(eventId: Int): Single<Result<List<RemoteGuestEntity>, CustomError>>
    fun getAllGuests(): Single<Result<List<RemoteGuestEntity>, CustomError>>
    /**
     * Returns an unparsed JsonElement, unlike the typed guest lists above, so callers must read
     * its structure themselves.
     */
    fun getGuestsJson(): Single<Result<JsonElement, CustomError>>
    fun getPendingGuest(): Single<Result<RemotePendingGuestEntity, CustomError>>
    /**
     * guestId is nullable, so the form can be requested without naming a guest.
     */
    fun getNewGuestForm(guestId: Int?): Single<Result<RemoteNewGuestFormEntity, CustomError>>
    fun getEventForm(eventId: Int): Single<Result<RemoteEventFormEntity, CustomError>>

    fun createGuest(input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>>
    /**
     * Shares RemoteGuestInfoInput with createGuest; guestId picks the guest to update.
     */
    fun updateGuest(guestId: Int, input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>>

    fun importGuests(input: RemoteImportGuestInput): Single<Result<Boolean, CustomError>>

    fun searchGuests(term: String): Single<Result<List<RemoteGuestEntity>, CustomError>>
    fun updateGuestEmail(guestId: Int, email: String): Single<Result<Boolean, CustomError>>

    /**
     * Archive, remove and delete each take a batch of guest ids and no event id. They report a
     * single Boolean, so callers cannot see outcomes for individual guests.
     */
    fun archiveGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    fun removeGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    /**
     * Lists belong to an event: rename and delete need both eventId and listId, and create and
     * rename return the resulting list entity.
     */
    fun createList(eventId: Int, name: String): Single<Result<RemoteListEntity, CustomError>>
    fun renameList(eventId: Int, listId: Int, name: String): Single<Result<RemoteListEntity, CustomError>>
    fun deleteList(eventId: Int, listId: Int): Single<Result<Boolean, CustomError>>
    /**
     * Its id order (guests, listId, eventId) differs from deleteList (eventId, listId). All of
     * these are plain Ints, so swapped positional arguments still compile; named arguments avoid
     * this.
     */
    fun assignGuestsToList(guestIdList: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Groups take no event id, unlike lists. Create and rename return the group entity, while
     * delete and assignment return a Boolean.
     */
    fun createGroup(name: String): Single<Result<RemoteGroupEntity, CustomError>>
    fun deleteGroup(groupId: Int): Single<Result<Boolean, CustomError>>
    fun renameGroup(groupId: Int, name: String): Single<Result<RemoteGroupEntity, CustomError>>
    fun assignGuestsToGroup(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, CustomError>>

    fun linkRelatedGuests(relatedGuestIdList: List<Int>, parentGuestId: Int): Single<Result<Boolean, CustomError>>
    /**
     * Takes no arguments and returns only a Boolean, so a caller cannot limit the reset to one
     * event.
     */
    fun resetGuestData(): Single<Result<Boolean, CustomError>>

    fun getGuestHome(): Single<Result<RemoteGuestHomeEntity, CustomError>>
    fun getRequestForm(): Single<Result<RemoteRequestFormEntity, CustomError>>
    /**
     * The only method here that takes a local File; success returns a RemoteUrlEntity.
     */
    fun uploadImage(imageFile: File): Single<Result<RemoteUrlEntity, CustomError>>

    /**
     * Uses the same entity and input types as GuestLayerRemoteApi, but wraps them in Result with
     * CustomError, and the update returns a Boolean instead of a raw Retrofit Response.
     */
    fun getGuestLayerInfo(): Single<Result<RemoteGuestLayerInfoEntity, CustomError>>
    fun updateGuestLayer(input: RemoteGuestLayerInfoInput): Single<Result<Boolean, CustomError>>
    fun hideGuestLayer(): Single<Result<Boolean, CustomError>>

    fun getTables(eventId: Int): Single<Result<List<RemoteTableEntity>, CustomError>>
    /**
     * customType is nullable, while type is a String and size an Int. updateTable takes the same
     * fields plus the tableId to change.
     */
    fun createTable(eventId: Int, type: String, name: String, size: Int, customType: Int?): Single<Result<RemoteTableEntity, CustomError>>
    fun deleteTable(tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    fun updateTable(tableId: Int, eventId: Int, type: String, name: String, size: Int, customType: Int?): Single<Result<RemoteTableEntity, CustomError>>
    fun assignGuestsToTable(guestIdList: List<Int>, tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    /**
     * Puts eventId first, unlike assignGuestsToTable, where it comes last. Swapped Int ids compile
     * without error.
     */
    fun unassignGuests(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    /**
     * One Int status is given for the whole guest list; its allowed values are not defined in this
     * interface.
     */
    fun updateGuestsStatus(eventId: Int, guestIdList: List<Int>, status: Int): Single<Result<Boolean, CustomError>>
    /**
     * Returns one entity for guests not in the event, while addGuestsToEvent takes the ids of
     * guests to add.
     */
    fun getGuestsNotAdded(eventId: Int): Single<Result<RemoteEventGuestsNotAddedEntity, CustomError>>
    fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    /**
     * tableId is nullable, so the response can be requested for the event without naming a table.
     */
    fun getTableResponse(tableId: Int?, eventId: Int): Single<Result<RemoteTableResponseEntity, CustomError>>
    /**
     * Menu items belong to an event: update and delete need both eventId and menuId, while create
     * needs only eventId and a title.
     */
    fun getMenuItems(eventId: Int): Single<Result<List<RemoteMenuItemEntity>, CustomError>>
    fun updateMenuItem(eventId: Int, menuId: Int, title: String): Single<Result<RemoteMenuItemEntity, CustomError>>
    fun createMenuItem(eventId: Int, title: String): Single<Result<RemoteMenuItemEntity, CustomError>>
    /**
     * Its id order (guests, menuId, eventId) matches the table and list assignments, not
     * deleteMenu, which puts eventId first.
     */
    fun assignGuestsToMenu(guestIdList: List<Int>, menuId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    fun deleteMenu(eventId: Int, menuId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Like getGuestsJson, this returns a raw JsonElement with no typed entity.
     */
    fun getEventsJson(): Single<Result<JsonElement, CustomError>>

    //Wedding Website
    fun createWeddingWebsite(input: RemoteWebsiteInfoInput): Single<Result<RemoteWeddingWebsiteEntity, CustomError>>

    //Invitation message
    fun sendInvitationMessage(input: RemoteInvitationMessageInput): Single<Result<Boolean, CustomError>>
}
