/*
 * Closed set of guest-list events, matchable exhaustively with when, covering the grouped list
 * with totals, saved name, email confirmation, add target and loading.
 */
package app.guestlist.state

import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions

sealed class GuestListEvent {
    /**
     * Plain class, not data, so it compares by identity and two events with equal contents are
     * still distinct.
     */
    class GroupList(
        val groupList: List<GuestListGroupItem>,
        val banner: Banner?,
        val showOnBoarding: Boolean,
        val scrollToPosition: Int,
        val iconUrl: String?,
        val totalGuests: Int?,
        val totalAttending: Int?,
        val totalDeclined: Int?
    ) : GuestListEvent()
    data class SaveGuest(
        val name: String
    ) : GuestListEvent()
    data class EmailConfirmed(
        val messageOption: MessageOptions?,
        val isConfirmed: Boolean,
    ) : GuestListEvent()
    data class AddGuest(val groupId: Int?) : GuestListEvent()
    data class Waiting(val showLoading: Boolean) : GuestListEvent()
}
