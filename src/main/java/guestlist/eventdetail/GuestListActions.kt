package guestlist.eventdetail

import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.GuestListBuilder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListResponse

/** What the guest list home offers its screen: the list's state, its tabs and the actions on it. */
interface GuestListActions : GuestListBuilder {
    val viewState: MutableLiveData<ViewState>
    val guestEvents: MutableLiveData<List<GuestEvent>>
    val tabs: MutableLiveData<List<EventDetailViewType>>
    val selectedTab: MutableLiveData<EventDetailViewType>

    fun getGuestListResponse(): GuestListResponse?
    fun loadGuestList(showLoading: Boolean = true, scrollToGuestId: Int? = null, scrollToGroupId: Int? = null)
    fun sendEmailConfirmation(messageOption: MessageOptions? = null)
    fun selectTab(tab: EventDetailViewType)
    fun trackClick(label: String)
    fun reload()
}
