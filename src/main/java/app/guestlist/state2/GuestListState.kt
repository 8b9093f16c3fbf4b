/*
 * Models guest list screen states as a closed set, so a when over GuestListState can be
 * exhaustive: loading, loaded content, adding a guest, and a loaded event form.
 */
package app.guestlist.state2

import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader

sealed class GuestListState {
    class Loading(
        val showLoading: Boolean
    ) : GuestListState()

    class Content(
        val header: EventDetailHeader,
        val groupList: List<GuestListGroupItem>,
        val banner: Banner?,
        val pendingGuestsBanner: PendingGuestsBanner?,
        val needsGetSettings: Boolean,
        val animateItems: Boolean,
        val scrollToPosition: Int
    ) : GuestListState()

    /**
     * Only this state is a data class, so two AddGuest values with the same groupId are equal,
     * while the other states compare by identity.
     */
    data class AddGuest(
        val groupId: Int?
    ) : GuestListState()

    class FormLoaded(
        val info: EventFormInfo
    ) : GuestListState()
}
