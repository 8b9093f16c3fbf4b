package net.wellavik.guests

import app.guestlist.state.GuestListEvent
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.eventdetail.GuestListActions
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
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
class GuestListHomeTest {

    @After
    fun tearDown() = stopKoin()

    private val states = mutableListOf<ViewState>()

    private fun lists() = states.mapNotNull { (it as? ViewState.Content<*>)?.value as? GuestListEvent.GroupList }

    private fun GuestListEvent.GroupList.sections() = groupList.titlesAndRows()

    @Test
    fun listsTheGuestsByGroupAndByAttendanceAndMovesThemToAGroup() {
        noPendingDeepLink()
        val server = guestServer()
        val family = GuestsHandler.Group(server.newId(), "Family")
        val ana = GuestsHandler.Guest(server.newId(), "Ana", "Doe", groupId = family.id)
        val ben = GuestsHandler.Guest(server.newId(), "Ben", "Roe")
        server.groups += family
        server.guests += listOf(ana, ben)

        val viewModel = GlobalContext.get().get<GuestListActions> { parametersOf("u1") }
        viewModel.viewState.observeForever { states += it }

        viewModel.loadGuestList()
        waitUntil { lists().isNotEmpty() }
        // The guests of a group under it; those of no group in a last section; an add row in each.
        assertEquals(listOf("Family" to listOf("Ana", "+"), "" to listOf("Ben", "+")), lists().last().sections())

        // The attendance tab: a section per status (a guest with none counts as pending).
        viewModel.selectTab(EventDetailViewType.ATTENDANCE)
        waitUntil { lists().size == 2 }
        assertEquals(
            listOf("PENDING" to listOf("Ana", "Ben"), "ATTENDING" to emptyList(), "DECLINED" to emptyList<String>()),
            lists().last().sections()
        )

        // Moving a guest to a group sends it and reloads the list.
        viewModel.selectTab(EventDetailViewType.GROUPS)
        waitUntil { lists().size == 3 }
        viewModel.moveGuestsToGroup(listOf(viewModel.getGuestListResponse()!!.guestList.single { it.name == "Ben" }), family.id)
        waitUntil { lists().size == 4 }
        assertEquals(family.id, ben.groupId)
        assertEquals(listOf("Family" to listOf("Ana", "Ben", "+")), lists().last().sections())
    }
}
