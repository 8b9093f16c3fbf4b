package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestMenu
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner

/** One event's guest list (GET guestlist/event/{id}): its head, its guests and their sections. */
@Keep
data class EventDetailResponse(
    val iconUrl: String?,
    val title: String?,
    val totalGuests: Int,
    val totalAttending: Int,
    val totalDeclined: Int,
    val banner: Banner?,
    @field:SerializedName("solviLia") val pendingGuestsBanner: PendingGuestsBanner?,
    val groupList: List<GuestGroup>,
    val guestList: List<Guest>,
    val menuList: List<GuestMenu>,
    val tableList: List<GuestTable>,
    val listList: List<GuestList>,
    val trackingInfo: NativeDataTracking
)
