package guest.repository

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventAnalyticsEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventDetailEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableResponseEntity

import io.reactivex.rxjava3.core.Single

/**
 * Every call returns a Single holding a Result, so failures reach callers as CustomError values.
 */
interface GuestEventRepository {
    /**
     * GuestEventDataSource reads events through this call and converts the form to other types.
     */
    fun getEventForm(eventId: Int): Single<Result<EventFormEntity, CustomError>>

    fun getTables(eventId: Int): Single<Result<List<TableEntity>, CustomError>>

    /**
     * type is a required String while customType is nullable; both go with size when creating a
     * table.
     */
    fun createTable(eventId: Int, name: String, type: String, size: Int, customType: Int?): Single<Result<TableEntity, CustomError>>

    /**
     * tableId comes before eventId; both are Int, so swapping them still compiles.
     */
    fun updateTable(
        tableId: Int,
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?
    ): Single<Result<TableEntity, CustomError>>

    fun deleteTable(tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    fun updateGuestsStatus(eventId: Int, guestIdList: List<Int>, status: Int): Single<Result<Boolean, CustomError>>

    fun getMenuItems(eventId: Int): Single<Result<List<MenuItemEntity>, CustomError>>

    fun createMenuItem(eventId: Int, title: String): Single<Result<MenuItemEntity, CustomError>>

    fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    fun getGuestsNotAdded(eventId: Int): Single<Result<EventGuestsNotAddedEntity, CustomError>>

    /**
     * menuId comes first here, though eventId leads in most methods of this interface.
     */
    fun addMenu(menuId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    fun removeGuestsFromEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    fun updateMenuItem(menuId: Int, eventId: Int, title: String): Single<Result<MenuItemEntity, CustomError>>

    fun getLists(eventId: Int): Single<Result<List<ListEntity>, CustomError>>

    fun createList(eventId: Int, name: String): Single<Result<ListEntity, CustomError>>

    fun updateList(listId: Int, eventId: Int, name: String): Single<Result<ListEntity, CustomError>>

    fun deleteList(listId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    fun getEventDetail(eventId: Int): Single<Result<EventDetailEntity, CustomError>>

    /**
     * Takes an eventId yet returns the same entity type as getEventAnalytics, which takes none.
     */
    fun getEventStats(eventId: Int): Single<Result<EventAnalyticsEntity, CustomError>>

    fun getEventAnalytics(): Single<Result<EventAnalyticsEntity, CustomError>>

    fun createEvent(title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, CustomError>>

    fun updateEvent(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, CustomError>>

    fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Returns untyped JSON, so each caller decides how to read it.
     */
    fun getExportData(): Single<Result<JsonElement, CustomError>>

    /**
     * tableId is nullable while eventId is always required.
     */
    fun getTableResponse(tableId: Int?, eventId: Int): Single<Result<TableResponseEntity, CustomError>>

    fun getEventJson(): Single<Result<JsonElement, CustomError>>
}
