package net.wellavik.core.domain.guest.usecases.saveguest

import androidx.annotation.Keep
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput

/**
 * A guest to save. It is converted field by field (by name) into [GuestInfoInput], so it has the
 * same fields; only the name is required.
 */
@Keep
data class SaveGuestInput(
    val name: String,
    val ageRange: Int = 0,
    val isHotelNeed: Boolean = false,
    val eventList: List<GuestInfoInput.Event> = listOf(),
    val id: Int? = null,
    val parentId: Int? = null,
    val email: String? = null,
    val phone: String? = null,
    val mobile: String? = null,
    val address: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val state: String? = null,
    val notes: String? = null,
    val lastName: String? = null,
    val groupId: Int? = null,
    val gender: Int? = GuestInfoInput.Gender.DEFAULT.id,
    val idCity: String? = null,
    val idCountry: String? = null,
    val idRegion: String? = null,
    val status: Int? = null,
    val menuId: String? = null,
    val tableId: String? = null
)
