package net.wellavik.guests

import com.bravatec.android.lib.base.classes.ViewState
import eventdetail.EventDetailActions
import eventstate.EventDetailViewState
import guestitems.GroupGuestItem
import guestlist.presentation.GuestListContract
import guestlist.state.GuestListEvent
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuestActionsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun setsTheAttendanceOfPickedGuestsAndRemovesThemFromTheEvent() {
        noPendingDeepLink()
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Dinner", trackMeals = false, seatingChart = false)
        val family = GuestsHandler.Group(server.newId(), "Family")
        val ana = GuestsHandler.Guest(server.newId(), "Ana", "Doe", groupId = family.id).apply { status[event.id] = 0 }
        val ben = GuestsHandler.Guest(server.newId(), "Ben", "Roe").apply { status[event.id] = 0 }
        val eva = GuestsHandler.Guest(server.newId(), "Eva", "Roe").apply { status[event.id] = 0 }
        server.events += event
        server.groups += family
        server.guests += listOf(ana, ben, eva)

        // The event's guest list, as its screen hands it to the guest picker.
        val detail = GlobalContext.get().get<EventDetailActions> { parametersOf(event.id) }
        val states = mutableListOf<ViewState>()
        detail.viewState.observeForever { states += it }
        detail.loadEventDetail()
        waitUntil { states.any { (it as? ViewState.Content<*>)?.value is EventDetailViewState.Loaded } }
        val sections = states.firstNotNullOf { (it as? ViewState.Content<*>)?.value as? EventDetailViewState.Loaded }.guestsAndHeaders

        val picker = GlobalContext.get().get<GuestListContract> { parametersOf(event.id) }
        val seen = mutableListOf<ViewState?>()
        picker.viewState.observeForever { seen += it }
        picker.updateGroups(sections)
        picker.postGroupsView()
        waitUntil { seen.isNotEmpty() }
        // The sections with guests, without their add rows.
        val groups = ((seen.last() as ViewState.Content<*>).value as GuestListEvent.GroupsLoaded).groupList
        assertEquals(
            listOf(listOf("Ana"), listOf("Ben", "Eva")),
            groups.map { group -> group.guestList.orEmpty().map { (it as GroupGuestItem).guest?.name } }
        )

        val guests = groups.flatMap { it.guestList.orEmpty() }.map { (it as GroupGuestItem).guest!! }
        picker.selectGuest(guests[0])
        picker.selectGuest(guests[2])
        picker.editGuestStatus(2)
        waitUntil { (seen.last() as? ViewState.Content<*>)?.value == GuestListEvent.Idle }
        assertEquals(listOf(2, 0, 2), listOf(ana, ben, eva).map { it.status[event.id] })

        picker.removeGuest(guests[0])
        picker.removeFromEvent()
        waitUntil { (seen.last() as? ViewState.Content<*>)?.value is GuestListEvent.GuestsDeleted }
        assertEquals(listOf(true, true, false), listOf(ana, ben, eva).map { event.id in it.status })
    }
}
