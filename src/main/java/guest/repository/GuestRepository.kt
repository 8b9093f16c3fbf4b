/*
 * Contract for guest operations: reading the home summary, guest form, pending guests and search
 * results; creating, updating and importing guests; and applying bulk actions to lists of guest
 * ids. Every method returns a Single that delivers one Result, either the requested entity or a
 * CustomError, so callers handle failure as a value. Several bulk methods take an eventId
 * alongside the target id.
 */
package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.NewGuestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.PendingGuestEntity
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.ImportGuestInput

import io.reactivex.rxjava3.core.Single

interface GuestRepository {
    fun updateGuest(guestId: Int, input: GuestInfoInput): Single<Result<GuestInfoEntity, CustomError>>

    fun getGuestHome(): Single<Result<GuestHomeEntity, CustomError>>

    /**
     * guestId is nullable, so callers may request the form without naming a guest.
     */
    fun getNewGuestForm(guestId: Int?): Single<Result<NewGuestFormEntity, CustomError>>

    fun createGuest(input: GuestInfoInput): Single<Result<GuestInfoEntity, CustomError>>

    fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    fun addGuestsToGroup(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, CustomError>>

    fun archiveGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    fun declineGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    fun getPendingGuests(): Single<Result<PendingGuestEntity, CustomError>>

    fun importGuests(input: ImportGuestInput): Single<Result<Boolean, CustomError>>

    /**
     * Table assignment, like list and menu membership, is scoped by eventId, while group
     * membership takes only groupId.
     */
    fun assignGuestsToTable(guestIdList: List<Int>, tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    fun linkRelatedGuests(relatedGuestIdList: List<Int>, parentGuestId: Int): Single<Result<Boolean, CustomError>>

    fun searchGuests(term: String): Single<Result<List<GuestEntity>, CustomError>>

    fun addGuestsToList(guestIdList: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    fun assignGuestsToMenu(guestIdList: List<Int>, menuId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
}
