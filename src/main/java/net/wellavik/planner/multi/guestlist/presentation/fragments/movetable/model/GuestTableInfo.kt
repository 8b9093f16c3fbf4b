package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model

import androidx.annotation.Keep

/**
 * The tables of an event split for a move: those with enough free seats for the selected guests
 * and those without.
 */
@Keep
data class GuestTableInfo(
    val selectedGuestCount: Int,
    val availableTableList: List<Table>,
    val unavailableTableList: List<Table>
) {
    @Keep
    data class Table(val id: Int, val name: String, val size: Int, val availableSites: Int)
}
