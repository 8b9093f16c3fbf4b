package guest.repository

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.entities.event.NordaNoEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventDetailEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableResponseEntity

import t00.t_2

/**
 * Every call returns a t_2 holding a Result, so failures reach callers as CustomError values.
 */
interface WeltaNixRepository {
    /**
     * WeltaNixDataSource reads events through this call and converts the form to other types.
     */
    fun getEventForm(eventId: Int): t_2<Result<EventFormEntity, CustomError>>

    fun getTables(eventId: Int): t_2<Result<List<TableEntity>, CustomError>>

    /**
     * type is a required String while customType is nullable; both go with size when creating a
     * table.
     */
    fun createTable(eventId: Int, name: String, type: String, size: Int, customType: Int?): t_2<Result<TableEntity, CustomError>>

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
    ): t_2<Result<TableEntity, CustomError>>

    fun deleteTable(tableId: Int, eventId: Int): t_2<Result<Boolean, CustomError>>

    fun updateGuestsStatus(eventId: Int, guestIdList: List<Int>, status: Int): t_2<Result<Boolean, CustomError>>

    fun getMenuItems(eventId: Int): t_2<Result<List<MenuItemEntity>, CustomError>>

    fun createMenuItem(eventId: Int, title: String): t_2<Result<MenuItemEntity, CustomError>>

    fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): t_2<Result<Boolean, CustomError>>

    fun getGuestsNotAdded(eventId: Int): t_2<Result<EventGuestsNotAddedEntity, CustomError>>

    /**
     * menuId comes first here, though eventId leads in most methods of this interface.
     */
    fun addMenu(menuId: Int, eventId: Int): t_2<Result<Boolean, CustomError>>

    fun removeGuestsFromEvent(eventId: Int, guestIdList: List<Int>): t_2<Result<Boolean, CustomError>>

    fun updateMenuItem(menuId: Int, eventId: Int, title: String): t_2<Result<MenuItemEntity, CustomError>>

    fun getLists(eventId: Int): t_2<Result<List<ListEntity>, CustomError>>

    fun createList(eventId: Int, name: String): t_2<Result<ListEntity, CustomError>>

    fun updateList(listId: Int, eventId: Int, name: String): t_2<Result<ListEntity, CustomError>>

    fun deleteList(listId: Int, eventId: Int): t_2<Result<Boolean, CustomError>>

    fun getEventDetail(eventId: Int): t_2<Result<EventDetailEntity, CustomError>>

    /**
     * Takes an eventId yet returns the same entity type as getNordaNo, which takes none.
     */
    fun getEventStats(eventId: Int): t_2<Result<NordaNoEntity, CustomError>>

    fun getNordaNo(): t_2<Result<NordaNoEntity, CustomError>>

    fun createEvent(title: String, trackMeals: Boolean, seatingChart: Boolean): t_2<Result<Int, CustomError>>

    fun updateEvent(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): t_2<Result<Boolean, CustomError>>

    fun deleteEvent(eventId: Int): t_2<Result<Boolean, CustomError>>

    /**
     * Returns untyped JSON, so each caller decides how to read it.
     */
    fun getExportData(): t_2<Result<JsonElement, CustomError>>

    /**
     * tableId is nullable while eventId is always required.
     */
    fun getTableResponse(tableId: Int?, eventId: Int): t_2<Result<TableResponseEntity, CustomError>>

    fun getEventJson(): t_2<Result<JsonElement, CustomError>>
}
