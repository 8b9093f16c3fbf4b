/*
 * Carries added guests and their groups as one result; both lists default to empty, so omitted
 * values are never null.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.model

import androidx.annotation.Keep
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup

@Keep
data class AddGuestsResponse(
    val guests: List<Guest> = emptyList(),
    val groups: List<GuestGroup> = emptyList(),
)
