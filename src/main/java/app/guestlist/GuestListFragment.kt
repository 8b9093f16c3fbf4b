package app.guestlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import addguest.ui.AddGuestFragment
import app.bottomsheet2.SelectionBottomSheetFragment
import app.guest.seating.SeatingPlan
import app.guestlist.emailform.EmailFormBottomSheetDialog
import app.guestlist.state.GuestListEvent
import app.main.viewmodel.MainNavigationView
import app.rsvp.invitations.RsvpEditOnlineInvitationsDialogFragment
import bottomsheet.items.HeaderItem
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.google.android.material.appbar.MaterialToolbar
import guesttable.move.MoveTableDialog
import guest.selector.GuestSelectorDialog
import guestlist.eventdetail.GuestListViewModel
import guestlist.eventdetail.GuestListActions
import guestlist.items.BannerItem
import guestlist.items.EventDetailHeaderItem
import guestlist.items.EventDetailTabsItem
import guestlist.items.GuestListGroupItem
import guestlist.items.PendingGuestsBannerItem
import guestlist.items.GuestEventListItem
import guestlist.resources.StringResources
import guestlist3.GuestListAdapter
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListNavigator
import eventanalytics.EventAnalyticsDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import manageguest.ManageGuestDialogFragment
import pendingguests.PendingGuestsDialogFragment

/**
 * The guest list screen that the main view model stacks on a tab, made with the user's id, where
 * it was opened from, the view model, the handler of its actions and whether it opens outside its
 * tab. It shows the guest list home (keyed by the user's id): the totals (a tap opens the
 * analytics), the banners (a URL goes to the handler of its actions; the pending guests), the
 * events (one opens the guests to add to it), the tabs and the guests by section, whose add row
 * opens the guest form and whose ticked guest opens the actions on several guests; the toolbar
 * asks for the RSVP request or the online invitation once the couple's address is confirmed.
 */
class GuestListFragment : Fragment(), DeepScreen {
    private val userId: String? get() = arguments?.getString(USER_ID)
    private var navigator: GuestListNavigator? = null
    private var mainView: MainNavigationView? = null
    private var onAction: ((String) -> Unit)? = null
    private val isOutsideTab: Boolean get() = arguments?.getBoolean(IS_OUTSIDE_TAB, true) ?: true

    private val viewModel: GuestListActions by viewModel<GuestListViewModel> { parametersOf(userId.orEmpty()) }
    private val adapter: GuestListAdapter by inject { parametersOf(false) }

    private var groups: List<GuestListGroupItem> = emptyList()
    /** Set while the guest form is open; the form unlocks it. */
    private var isFormOpen = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.guest_list_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.guest_list_toolbar).setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.guest_list_request_rsvp -> viewModel.sendEmailConfirmation(MessageOptions.REQUEST_RSVP)
                R.id.guest_list_send_invitation -> viewModel.sendEmailConfirmation(MessageOptions.SEND_ONLINE_INVITATION)
            }
            true
        }
        view.findViewById<RecyclerView>(R.id.guest_list_recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GuestListFragment.adapter
        }
        adapter.setOnGuestSelectedCallback { _, _ -> showGuestActions() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val content = (state as? ViewState.Content<*>)?.value
            view.findViewById<View>(R.id.guest_list_loading).visibleOrGone((content as? GuestListEvent.Waiting)?.showLoading == true)
            when (content) {
                is GuestListEvent.GroupList -> showGuests(content)
                is GuestListEvent.AddGuest -> showGuestForm(content.groupId)
                is GuestListEvent.EmailConfirmed -> content.messageOption?.takeIf { content.isConfirmed }?.let(::showMessageForm)
                else -> Unit
            }
        }
        viewModel.loadGuestList()
    }

    private fun showGuests(list: GuestListEvent.GroupList) {
        groups = list.groupList
        val response = viewModel.getGuestListResponse()
        val items = mutableListOf<IFlexible<*>>()
        items += EventDetailHeaderItem(
            EventDetailHeader(list.iconUrl, getString(R.string.guests), list.totalGuests ?: 0, list.totalAttending ?: 0, list.totalDeclined ?: 0)
        ) { show(EventAnalyticsDialogFragment.newInstance()) }
        list.banner?.let { items += BannerItem(it) { url -> onAction?.invoke(url) } }
        response?.pendingGuestsBanner?.let { items += PendingGuestsBannerItem(it) { show(PendingGuestsDialogFragment.newInstance(viewModel::reload, viewModel::reload)) } }
        items += GuestEventListItem(viewModel.guestEvents) { eventId ->
            show(AddGuestFragment.newInstance(eventId) { showGuestForm(eventId = eventId) }.apply { setCompleteCallback(this@GuestListFragment.viewModel::reload) })
        }
        items += EventDetailTabsItem(viewModel.tabs, viewModel.selectedTab, viewModel::selectTab)
        items += list.groupList
        adapter.updateGuests(items, false)
        list.scrollToPosition.takeIf { it >= 0 }?.let { view?.findViewById<RecyclerView>(R.id.guest_list_recycler)?.scrollToPosition(it) }
    }

    private fun showGuestForm(groupId: Int? = null, eventId: Int? = null) {
        if (isFormOpen) return
        isFormOpen = true
        show(
            ManageGuestDialogFragment.create(
                groupId = groupId,
                eventId = eventId,
                unlockManageGuest = { isFormOpen = false },
                onClose = { showConfirmation, selectedGroup, needUpdateList, _ ->
                    if (showConfirmation || needUpdateList) viewModel.loadGuestList(scrollToGroupId = selectedGroup)
                },
                hasEvents = viewModel.guestEvents.value.orEmpty().isNotEmpty()
            )
        )
    }

    /** The ticked guests and the rest of the list, for an action on them; a move goes by the tab shown. */
    private fun showGuestActions() {
        val tab = viewModel.selectedTab.value
        show(
            GuestSelectorDialog.newInstance(groups, moveOptionEnabled = tab == EventDetailViewType.GROUPS || tab == EventDetailViewType.SEATING_CHART).apply {
                setOnMoveListener { guests -> if (tab == EventDetailViewType.SEATING_CHART) showTables(guests) else showGroups(guests) }
                setOnDismissListener(this@GuestListFragment.viewModel::reload)
            }
        )
    }

    private fun showGroups(guests: List<Guest>) {
        val groupList = viewModel.getGuestListResponse()?.groupList.orEmpty()
        SelectionBottomSheetFragment.create(
            getString(StringResources.GUEST_EDITOR_POP_UP_MENU_MOVE_TITLE),
            groupList.map { HeaderItem(it.id, it.name) }
        ) { group -> viewModel.moveGuestsToGroup(guests, group.id) }.show(childFragmentManager, "guest_list_move_group")
    }

    /** The seating chart is the first event's (the wedding's), as the home's tables are. */
    private fun showTables(guests: List<Guest>) {
        val response = viewModel.getGuestListResponse() ?: return
        val eventId = response.eventList.firstOrNull()?.id ?: return
        val moved = guests.map { it.id }
        val seats = response.guestList.map { SeatingPlan.GuestSeat(it.id, it.tableId.takeIf { id -> response.tableList.any { table -> table.id == id } }, it.id in moved) }
        show(MoveTableDialog.newInstance(SeatingPlan(eventId, seats, response.tableList), viewModel::reload))
    }

    private fun showMessageForm(option: MessageOptions) = show(
        when (option) {
            MessageOptions.REQUEST_RSVP -> EmailFormBottomSheetDialog.create(option, onAddGuest = { showGuestForm() }, onSend = viewModel::reload)
            MessageOptions.SEND_ONLINE_INVITATION ->
                RsvpEditOnlineInvitationsDialogFragment.create(onInvitationSent = viewModel::reload, legacyInfoProvider = null)
        }
    )

    private fun show(dialog: DialogFragment) = dialog.show(childFragmentManager, dialog::class.java.simpleName)

    companion object {
        private const val USER_ID = "userId"
        private const val IS_OUTSIDE_TAB = "isOutsideTab"

        /** The user's id and isOutsideTab go in the arguments; the rest is held in fields only. */
        fun newInstance(
            userId: String?,
            navigator: GuestListNavigator?,
            mainView: MainNavigationView,
            onAction: (String) -> Unit,
            isOutsideTab: Boolean
        ) = GuestListFragment().apply {
            arguments = Bundle().apply {
                putString(USER_ID, userId)
                putBoolean(IS_OUTSIDE_TAB, isOutsideTab)
            }
            this.navigator = navigator
            this.mainView = mainView
            this.onAction = onAction
        }
    }
}
