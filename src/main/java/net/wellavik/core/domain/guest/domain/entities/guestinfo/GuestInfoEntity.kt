/*
 * Holds one guest's contact details, event entries, menu and table choices, and related guests as
 * an immutable value whose related guests are themselves nested guest records.
 */
package net.wellavik.core.domain.guest.domain.entities.guestinfo

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEventEntity.SelectedMenu
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEventEntity.SelectedTable
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput.Gender
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput.Status

/**
 * Every property except selectedMenu and selectedTable has a default, so those two must always be
 * passed. Gender and status default to enum-provided values yet accept null, and copy() creates
 * changed versions.
 */
data class GuestInfoEntity(
    val address: String = "",
    val ageRange: Int = -1,
    val gender: Int? = Gender.DEFAULT.id,
    val city: String = "",
    val email: String = "",
    val eventList: List<GuestInfoEventEntity> = listOf(),
    val groupId: Int = -1,
    val id: Int = -1,
    val lastName: String = "",
    val mobile: String = "",
    val name: String = "",
    val isHotelNeed: Boolean = false,
    val notes: String = "",
    val phone: String = "",
    val relatedGuestList: List<GuestInfoEntity> = listOf(),
    val state: String = "",
    val zipCode: String = "",
    val isCouple: Boolean = false,
    val shareUrl: String = "",
    val idCity: String = "",
    val idCountry: String = "",
    val idRegion: String = "",
    val status: Int? = Status.PENDING.status,
    val selectedMenu: SelectedMenu,
    val selectedTable: SelectedTable
)
