package eventdetail

import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.GuestListBuilder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

/** What the event detail screen offers: the event's guest list by tab, its form and guest moves. */
interface EventDetailActions : GuestListBuilder {
    var eventDetail: EventDetailResponse?
    val viewState: MutableLiveData<ViewState>
    val viewType: MutableLiveData<EventDetailViewType>
    val viewTypes: MutableLiveData<List<EventDetailViewType>>

    fun isEnabled(): Boolean
    fun isShowInputAddGuest(): Boolean
    override fun isSelectable() = isEnabled()
    override fun canEditGuests() = isShowInputAddGuest()

    fun selectViewType(viewType: EventDetailViewType)
    fun refresh()
    fun loadEventDetail(showLoading: Boolean = true, scrollToGuestId: Int? = null, scrollToGroupId: Int? = null)
    fun loadEventFormInfo()
    fun moveGuestsToList(guestsToMove: List<Guest>, listId: Int)
    fun moveGuestsToMenu(guestsToMove: List<Guest>, menuId: Int)
}
