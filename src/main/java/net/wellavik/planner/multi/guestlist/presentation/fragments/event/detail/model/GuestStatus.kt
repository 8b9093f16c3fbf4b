package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

/** A section of the attendance tab: the guests with one status (its id is the guest's statusId). */
data class GuestStatus(val status: Guest.Status) : GuestListGroup {
    override val id: Int get() = status.value
    override val name: String get() = status.name

    override fun canEdit() = false
}
