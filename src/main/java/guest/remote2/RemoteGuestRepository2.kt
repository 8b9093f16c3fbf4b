package guest.remote2

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.remote.GuestRemoteApi
import guest.repository.GuestRepository
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteImportGuestInput
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.NewGuestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.PendingGuestEntity
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.ImportGuestInput
import t00.t_2

/**
 * Guest operations over GuestRemoteApi. Bulk calls with id lists return the API result unchanged.
 * Only calls whose payload needs mapping convert it here.
 */
internal class RemoteGuestRepository2(
        private val remoteGuestDS: GuestRemoteApi
    ) : GuestRepository,
    Converter {

    override fun createGuest(
        input: GuestInfoInput
    ): t_2<Result<GuestInfoEntity, CustomError>> {
        // Exceptions raised while building the request or starting the call are returned as a
        // BadRequest failure instead of being thrown.
        return try {
            val remoteInput = input.convert(RemoteGuestInfoInput::class)
            // This is set after convert, so it replaces whatever convert put in eventsInfo.
            // convertToJsonRaw is resolved with remoteInput as receiver.
            remoteInput.eventsInfo = with(remoteInput) { input.eventList.convertToJsonRaw }
            remoteGuestDS.createGuest(remoteInput).j { result ->
                when (result) {
                    is Failure -> result
                    // A conversion error is reported as an unexpected failure
                    is Success -> try {
                        Success(result.value.convert(GuestInfoEntity::class))
                    } catch (exception: Exception) {
                        Failure(Unexpected(exception = exception))
                    }
                }
            }
        } catch (exception: Exception) {
            t_2.i(Failure(BadRequest(exception = exception)))
        }
    }

    override fun updateGuest(
        guestId: Int,
        input: GuestInfoInput
    ): t_2<Result<GuestInfoEntity, CustomError>> {
    // This is handled the same way as createGuest. Bad input becomes BadRequest, a response that
    // fails to convert becomes Unexpected, and a server Failure passes through unchanged.
    return try {
        val remoteInput = input.convert(RemoteGuestInfoInput::class)
        remoteInput.eventsInfo = with(remoteInput) { input.eventList.convertToJsonRaw }
        remoteGuestDS.updateGuest(guestId, remoteInput).j { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    Success(result.value.convert(GuestInfoEntity::class))
                } catch (exception: Exception) {
                    Failure(Unexpected(exception = exception))
                }
            }
        }
    } catch (exception: Exception) {
        t_2.i(Failure(BadRequest(exception = exception)))
    }
}

    override fun importGuests(input: ImportGuestInput): t_2<Result<Boolean,
            CustomError>> {
        // This is not wrapped in try, so a conversion exception here reaches the caller instead of
        // becoming a BadRequest failure.
        val remoteRequest = input.convert(RemoteImportGuestInput::class)
        return remoteGuestDS.importGuests(remoteRequest)
    }

    override fun getSolviLia(): t_2<Result<PendingGuestEntity, CustomError>> {
        return remoteGuestDS.getPendingGuest().j { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // A server Failure is returned as is. Only a Success that fails to convert
                    // becomes Unexpected.
                    Success(result.value.convert(PendingGuestEntity::class))
                } catch (exception: Exception) {
                    Failure(Unexpected(exception = exception))
                }
            }
        }
    }

    override fun getNewGuestForm(guestId: Int?): t_2<Result<NewGuestFormEntity, CustomError>> {
        // guestId may be null and is forwarded unchanged.
        return remoteGuestDS.getNewGuestForm(guestId).j { response ->
            response.convert(NewGuestFormEntity::class)
        }
    }

    override fun getGuestHome(): t_2<Result<GuestHomeEntity, CustomError>> {
        return remoteGuestDS.getGuestHome().j { response ->
            response.convert(GuestHomeEntity::class)
        }
    }

    override fun searchGuests(term: String): t_2<Result<List<GuestEntity>, CustomError>> {
        return remoteGuestDS.searchGuests(term).j { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // If any single guest fails to convert, the whole search becomes Unexpected
                    // and no partial list is returned. An empty result stays an empty Success.
                    Success(result.value.map { it.convert(GuestEntity::class) })
                } catch (exception: Exception) {
                    Failure(Unexpected(exception = exception))
                }
            }
        }
    }

    override fun addGuestsToGroup(
        guestIdList: List<Int>,
        groupId: Int
    ): t_2<Result<Boolean, CustomError>> {
        return remoteGuestDS.assignGuestsToGroup(guestIdList, groupId)
    }

    override fun addGuestsToList(
        guestIdList: List<Int>,
        listId: Int,
        eventId: Int
    ): t_2<Result<Boolean, CustomError>> {
        return remoteGuestDS.assignGuestsToList(guestIdList, listId, eventId)
    }

    override fun addGuestsToMenu(
        guestIdList: List<Int>,
        menuId: Int,
        eventId: Int
    ): t_2<Result<Boolean, CustomError>> {
        return remoteGuestDS.assignGuestsToMenu(guestIdList, menuId, eventId)
    }

    override fun linkRelatedGuests(
        relatedGuestIdList: List<Int>,
        parentGuestId: Int
    ): t_2<Result<Boolean, CustomError>> {
        return remoteGuestDS.linkRelatedGuests(relatedGuestIdList, parentGuestId)
    }

    override fun assignGuestsToTable(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int
    ): t_2<Result<Boolean, CustomError>> {
        return remoteGuestDS.assignGuestsToTable(guestIdList, tableId, eventId)
    }

    override fun deleteGuests(guestIdList: List<Int>): t_2<Result<Boolean, CustomError>> {
        return remoteGuestDS.deleteGuests(guestIdList)
    }

    override fun declineGuests(guestIdList: List<Int>): t_2<Result<Boolean, CustomError>> {
        return remoteGuestDS.declineGuests(guestIdList)
    }

    override fun archiveGuests(guestIdList: List<Int>): t_2<Result<Boolean, CustomError>> {
        return remoteGuestDS.archiveGuests(guestIdList)
    }

}
