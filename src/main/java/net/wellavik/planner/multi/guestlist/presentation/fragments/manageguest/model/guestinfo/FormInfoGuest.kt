package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo

import androidx.annotation.Keep
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput.Gender

/**
 * Keep stops code shrinking from removing or renaming this class. Only gender has a default,
 * the id of Gender.DEFAULT, but it can still be set to null.
 */
@Keep
data class FormInfoGuest(
    val address: String,
    val ageRange: Int?,
    val gender: Int? = Gender.DEFAULT.id,
    val city: String,
    val email: String,
    val eventList: List<FormInfoGuestEvent>,
    val groupId: Int?,
    val id: Int,
    val lastName: String,
    val mobile: String,
    val name: String,
    val isHotelNeed: Boolean,
    val notes: String,
    val phone: String,
    val relatedGuestList: List<FormInfoGuest>,
    val state: String,
    val zipCode: String,
    val isCouple: Boolean,
    val shareUrl: String,
    val idCity: String,
    val idCountry: String,
    val idRegion: String,
    val status: Int,
    val selectedMenu: FormInfoGuestEvent.SelectedMenu?,
    val selectedTable: FormInfoGuestEvent.SelectedTable?
)
