/*
 * Implements the guest event repository on top of GuestRemoteApi, turning each remote call into a
 * Single of Result whose success value is a domain entity or a plain value. Read calls pass the
 * emitted value through convert from the Converter interface this class implements. List reads
 * first unwrap a Success with the private Result.map helper at the bottom of the class, then
 * convert and cast every element, while a Failure passes through untouched. Write calls that only
 * report an Int or a Boolean hand back the remote Single unchanged, and the class keeps no state
 * besides the data source, so calls need no order.
 */
package guest.remote2

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import guest.remote.GuestRemoteApi
import guest.repository.GuestEventRepository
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
 * Guest event repository backed by the remote data source; converts remote models into domain entities.
 * @param remoteGuestDS remote data source for the guest endpoints
 */
class RemoteGuestRepository(private val remoteGuestDS: GuestRemoteApi) :
    GuestEventRepository,
    Converter {

    // [START GET API] //
    override fun getEventJson(): Single<Result<JsonElement, CustomError>> =
        remoteGuestDS.getEventsJson().map {
            // The conversion runs inside Single.map, so an exception thrown by convert ends the
            // Single with an error rather than producing a Failure.
            it.convert(JsonElement::class)
        }

    override fun getEventForm(eventId: Int): Single<Result<EventFormEntity, CustomError>> {
        return remoteGuestDS.getEventForm(eventId).map {
            it.convert(EventFormEntity::class)
        }
    }

    override fun getEventDetail(eventId: Int): Single<Result<EventDetailEntity, CustomError>> {
        return remoteGuestDS.getEventDetail(eventId).map {
            it.convert(EventDetailEntity::class)
        }
    }

    /**
     * Stats for a given event come from the per-event analytics endpoint, whereas
     * getEventAnalytics below asks for the current event's analytics and takes no id.
     */
    override fun getEventStats(eventId: Int): Single<Result<EventAnalyticsEntity, CustomError>> {
        return remoteGuestDS.getEventAnalytics(eventId).map {
            it.convert(EventAnalyticsEntity::class)
        }
    }

    override fun getEventAnalytics(): Single<Result<EventAnalyticsEntity, CustomError>> {
        return remoteGuestDS.getCurrentEventAnalytics().map {
            it.convert(EventAnalyticsEntity::class)
        }
    }

    override fun getMenuItems(eventId: Int): Single<Result<List<MenuItemEntity>, CustomError>> {
        // The outer map is Single.map, the middle one is the private Result helper, which
        // transforms only a Success and returns a Failure as is, and the inner one is List.map, so
        // an empty remote list yields an empty Success list. Each element is cast to the entity
        // type; a failing cast throws inside Single.map and reaches the subscriber as an error.
        return remoteGuestDS.getMenuItems(eventId).map { result ->
            result.map { remoteModels ->
                remoteModels.map { remoteModel ->
                    remoteModel.convert(MenuItemEntity::class) as MenuItemEntity
                }
            }
        }
    }

    /**
     * Export data is the raw guest JSON from getGuestsJson, converted with JsonElement as the
     * target type.
     */
    override fun getExportData(): Single<Result<JsonElement, CustomError>> {
        return remoteGuestDS.getGuestsJson().map {
            it.convert(JsonElement::class)
        }
    }

    override fun getGuestsNotAdded(eventId: Int): Single<Result<EventGuestsNotAddedEntity, CustomError>> {
        // A Failure from the remote call is returned untouched; only the single model inside a
        // Success is converted, with no cast.
        return remoteGuestDS.getGuestsNotAdded(eventId).map { result ->
            result.map { remoteModel ->
                remoteModel.convert(EventGuestsNotAddedEntity::class)
            }
        }
    }

    override fun getLists(eventId: Int): Single<Result<List<ListEntity>, CustomError>> {
        // Same three-level mapping as getMenuItems, with ListEntity as the element type.
        return remoteGuestDS.getLists(eventId).map { result ->
            result.map { remoteModels ->
                remoteModels.map { remoteModel ->
                    remoteModel.convert(ListEntity::class) as ListEntity
                }
            }
        }
    }

    override fun getTables(eventId: Int): Single<Result<List<TableEntity>, CustomError>> {
        // Same three-level mapping as getMenuItems, with TableEntity as the element type.
        return remoteGuestDS.getTables(eventId).map { result ->
            result.map { remoteModels ->
                remoteModels.map { remoteModel ->
                    remoteModel.convert(TableEntity::class) as TableEntity
                }
            }
        }
    }

    /**
     * tableId may be null and is handed on as null, while eventId is always required.
     */
    override fun getTableResponse(tableId: Int?, eventId: Int): Single<Result<TableResponseEntity, CustomError>> {
        return remoteGuestDS.getTableResponse(tableId, eventId).map {
            it.convert(TableResponseEntity::class)
        }
    }
    // [END GET API] //

    // [START PUT|POST|DELETE API] //
    override fun createEvent(
        title: String,
        trackMeals: Boolean,
        seatingChart: Boolean
    ): Single<Result<Int, CustomError>> {
        // No conversion is done: the remote Single already carries the Int result for the new
        // event.
        return remoteGuestDS.createEvent(title, trackMeals, seatingChart)
    }

    override fun updateEvent(
        eventId: Int,
        title: String,
        trackMeals: Boolean,
        seatingChart: Boolean
    ): Single<Result<Boolean, CustomError>> {
        // Arguments go positionally in the same order as this method's parameters.
        return remoteGuestDS.updateEvent(
            eventId,
            title,
            trackMeals,
            seatingChart
        )
    }

    override fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>> {
        return remoteGuestDS.deleteEvent(eventId = eventId)
    }

    override fun createList(
        eventId: Int,
        name: String
    ): Single<Result<ListEntity, CustomError>> {
        return remoteGuestDS.createList(eventId, name).map {
            it.convert(ListEntity::class)
        }
    }

    override fun deleteList(
        listId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> {
        // The remote call takes eventId first, so the two ids are passed in the reverse of this
        // method's parameter order; for listId 7 in event 3 it receives (3, 7).
        return remoteGuestDS.deleteList(eventId, listId)
    }

    override fun updateList(
        listId: Int,
        eventId: Int,
        name: String
    ): Single<Result<ListEntity, CustomError>> {
        // As in deleteList, eventId goes before listId, and the returned model is converted to
        // ListEntity.
        return remoteGuestDS.renameList(eventId, listId, name).map {
            it.convert(ListEntity::class)
        }
    }

    override fun createTable(
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?
    ): Single<Result<TableEntity, CustomError>> {
        // A null customType passes through unchanged.
        return remoteGuestDS.createTable(
            eventId = eventId,
            type = type,
            name = name,
            size = size,
            customType = customType
        ).map {
            it.convert(TableEntity::class)
        }
    }

    override fun updateTable(
        tableId: Int,
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?
    ): Single<Result<TableEntity, CustomError>> {
        // tableId and eventId are positional and follow this method's order.
        return remoteGuestDS.updateTable(
            tableId,
            eventId,
            type = type,
            name = name,
            size = size,
            customType = customType
        ).map {
            it.convert(TableEntity::class)
        }
    }

    override fun deleteTable(
        tableId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> {
        // Unlike deleteList, tableId goes first here, matching this method's own parameter order.
        return remoteGuestDS.deleteTable(tableId, eventId)
    }
    override fun createMenuItem(
        eventId: Int,
        title: String
    ): Single<Result<MenuItemEntity, CustomError>> {
        return remoteGuestDS.createMenuItem(eventId, title).map {
            it.convert(MenuItemEntity::class)
        }
    }

    override fun updateMenuItem(
        menuId: Int,
        eventId: Int,
        title: String
    ): Single<Result<MenuItemEntity, CustomError>> {
        // eventId is passed before menuId, the reverse of this method's parameters; for menuId 5
        // in event 2 the remote call gets (2, 5, title).
        return remoteGuestDS.updateMenuItem(eventId, menuId, title).map {
            it.convert(MenuItemEntity::class)
        }
    }

    // The repository's name for deleting a menu item.
    override fun addMenu(
        menuId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> {
        // eventId is positional and menuId is named, so the remote call receives eventId first.
        return remoteGuestDS.deleteMenu(eventId, menuId = menuId)
    }

    override fun addGuestsToEvent(
        eventId: Int,
        guestIdList: List<Int>
    ): Single<Result<Boolean, CustomError>> {
        // The id list is passed on as given in one remote call; this layer does no filtering of
        // empty or duplicate ids.
        return remoteGuestDS.addGuestsToEvent(eventId, guestIdList)
    }

    override fun removeGuestsFromEvent(
        eventId: Int,
        guestIdList: List<Int>
    ): Single<Result<Boolean, CustomError>> {
        // Removal goes through the unassignGuests endpoint with the same eventId and id list.
        return remoteGuestDS.unassignGuests(eventId, guestIdList)
    }

    override fun updateGuestsStatus(
        eventId: Int,
        guestIdList: List<Int>,
        status: Int
    ): Single<Result<Boolean, CustomError>> {
        // status is forwarded as a raw Int, and its range is not checked at this layer.
        return remoteGuestDS.updateGuestsStatus(eventId, guestIdList, status)
    }
    // [END PUT|POST|DELETE API] //

    private inline fun <S, T> Result<S, CustomError>.map(transform: (S) -> T): Result<T, CustomError> =
        when (this) {
            is Success -> Success(transform(value))
            is Failure -> this
        }
}
