/*
 * Holds an event id with its guest seats and tables; each seat keeps a nullable table id and a
 * selected flag.
 */
package app.guest.seating

import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable

class SeatingPlan(
    val eventId: Int,
    val guestList: List<GuestSeat>,
    val tableList: List<GuestTable>
) {
    class GuestSeat(
        val id: Int,
        val tableId: Int?,
        val selected: Boolean
    ) {
    }
}
