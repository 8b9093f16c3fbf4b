/*
 * Serves GuestRepository by calling GuestRemoteApi and turning remote models into domain entities.
 * Create and update convert the domain input to a remote input, add the event list as raw JSON,
 * and send it. When the call fails, its Failure passes through. A Success is converted inside a
 * try, so a conversion error becomes an Unexpected failure, while an error building the request
 * becomes a BadRequest emitted through Single.just. Bulk actions on lists of guest IDs forward the
 * API's Boolean Single as is.
 */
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
import io.reactivex.rxjava3.core.Single

/**
 * Converter is mixed in so that convert can be called on inputs, results and values throughout
 * this class.
 */
internal class RemoteGuestRepository2(
        private val remoteGuestDS: GuestRemoteApi
    ) : GuestRepository,
    Converter {

    override fun createGuest(
        input: GuestInfoInput
    ): Single<Result<GuestInfoEntity, CustomError>> {
        // This try only covers building the request and creating the Single; errors raised later
        // inside the stream are handled by the inner try in map.
        return try {
            val remoteInput = input.convert(RemoteGuestInfoInput::class)
            // with(remoteInput) makes remoteInput the receiver, so convertToJsonRaw is resolved in
            // its scope when it turns the domain event list into the eventsInfo value.
            remoteInput.eventsInfo = with(remoteInput) { input.eventList.convertToJsonRaw }
            remoteGuestDS.createGuest(remoteInput).map { result ->
                when (result) {
                    is Failure -> result
                    // A conversion error is reported as an unexpected failure
                    is Success -> try {
                        // A null success value makes !! throw, which the catch below reports as
                        // Unexpected, like any exception from convert.
                        Success(result.value!!.convert(GuestInfoEntity::class))
                    } catch (exception: Exception) {
                        Failure(Unexpected(cause = exception))
                    }
                }
            }
        } catch (exception: Exception) {
            // The error is returned as an already completed Single rather than thrown, so callers
            // receive BadRequest in the same result type as server failures.
            Single.just(Failure(BadRequest(cause = exception)))
        }
    }

    override fun updateGuest(
        guestId: Int,
        input: GuestInfoInput
    ): Single<Result<GuestInfoEntity, CustomError>> {
    // Same request building and error mapping as createGuest, but the converted input is sent for
    // the given guestId.
    return try {
        val remoteInput = input.convert(RemoteGuestInfoInput::class)
        remoteInput.eventsInfo = with(remoteInput) { input.eventList.convertToJsonRaw }
        remoteGuestDS.updateGuest(guestId, remoteInput).map { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    Success(result.value!!.convert(GuestInfoEntity::class))
                } catch (exception: Exception) {
                    Failure(Unexpected(cause = exception))
                }
            }
        }
    } catch (exception: Exception) {
        Single.just(Failure(BadRequest(cause = exception)))
    }
}

    override fun importGuests(input: ImportGuestInput): Single<Result<Boolean,
            CustomError>> {
        // The conversion sits outside any try, so an exception here is thrown directly to the
        // caller of importGuests instead of becoming a Failure.
        val remoteRequest = input.convert(RemoteImportGuestInput::class)
        return remoteGuestDS.importGuests(remoteRequest)
    }

    override fun getPendingGuests(): Single<Result<PendingGuestEntity, CustomError>> {
        return remoteGuestDS.getPendingGuest().map { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // Same Success/Failure split as createGuest, applied to the response of
                    // getPendingGuest.
                    Success(result.value!!.convert(PendingGuestEntity::class))
                } catch (exception: Exception) {
                    Failure(Unexpected(cause = exception))
                }
            }
        }
    }

    /**
     * A null guestId is passed on to the API as is; the whole response is converted without a try,
     * like getGuestHome.
     */
    override fun getNewGuestForm(guestId: Int?): Single<Result<NewGuestFormEntity, CustomError>> {
        return remoteGuestDS.getNewGuestForm(guestId).map { response ->
            response.convert(NewGuestFormEntity::class)
        }
    }

    override fun getGuestHome(): Single<Result<GuestHomeEntity, CustomError>> {
        return remoteGuestDS.getGuestHome().map { response ->
            response.convert(GuestHomeEntity::class)
        }
    }

    override fun searchGuests(term: String): Single<Result<List<GuestEntity>, CustomError>> {
        return remoteGuestDS.searchGuests(term).map { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // Each element is converted in turn; one element that fails to convert turns
                    // the whole result into Unexpected, and an empty list gives an empty Success.
                    Success(result.value.map { it.convert(GuestEntity::class) })
                } catch (exception: Exception) {
                    Failure(Unexpected(cause = exception))
                }
            }
        }
    }

    override fun addGuestsToGroup(
        guestIdList: List<Int>,
        groupId: Int
    ): Single<Result<Boolean, CustomError>> {
        // addGuestsToGroup is served by the API's assignGuestsToGroup with the same arguments in
        // the same order.
        return remoteGuestDS.assignGuestsToGroup(guestIdList, groupId)
    }

    override fun addGuestsToList(
        guestIdList: List<Int>,
        listId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> {
        return remoteGuestDS.assignGuestsToList(guestIdList, listId, eventId)
    }

    override fun assignGuestsToMenu(
        guestIdList: List<Int>,
        menuId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> {
        return remoteGuestDS.assignGuestsToMenu(guestIdList, menuId, eventId)
    }

    override fun linkRelatedGuests(
        relatedGuestIdList: List<Int>,
        parentGuestId: Int
    ): Single<Result<Boolean, CustomError>> {
        return remoteGuestDS.linkRelatedGuests(relatedGuestIdList, parentGuestId)
    }

    override fun assignGuestsToTable(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> {
        return remoteGuestDS.assignGuestsToTable(guestIdList, tableId, eventId)
    }

    override fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        return remoteGuestDS.deleteGuests(guestIdList)
    }

    override fun declineGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        // declineGuests is served by the API's removeGuests, passing the ID list straight through.
        return remoteGuestDS.removeGuests(guestIdList)
    }

    override fun archiveGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        return remoteGuestDS.archiveGuests(guestIdList)
    }

}
