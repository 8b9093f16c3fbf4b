package eventstate

import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader

/** What the event detail screen shows: loading, the event's guest list, its form, a guest tapped. */
sealed class EventDetailViewState {
    data class Loading(val isLoading: Boolean) : EventDetailViewState()
    class Loaded(
        val eventDetailHeader: EventDetailHeader,
        val guestsAndHeaders: List<GuestListGroupItem>,
        val banner: Banner?,
        val pendingGuestsBanner: PendingGuestsBanner?,
        val isLoading: Boolean,
        val isLoadingMore: Boolean,
        val scrollTo: Int
    ) : EventDetailViewState()
    data class FormLoaded(val formInfo: EventFormInfo) : EventDetailViewState()
    data class GuestClick(val groupId: Int?) : EventDetailViewState()
}
