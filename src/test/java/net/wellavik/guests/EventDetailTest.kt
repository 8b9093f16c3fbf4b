package net.wellavik.guests

import com.bravatec.android.lib.base.classes.ViewState
import eventdetail.EventDetailActions
import eventstate.EventDetailViewState
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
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
class EventDetailTest {

    @After
    fun tearDown() = stopKoin()

    private val states = mutableListOf<ViewState>()

    private fun loaded() = states.mapNotNull { (it as? ViewState.Content<*>)?.value as? EventDetailViewState.Loaded }

    private fun EventDetailViewState.Loaded.sections() = guestsAndHeaders.titlesAndRows()

    @Test
    fun showsAnEventsGuestsByTabAndPutsThemOnAMenu() {
        noPendingDeepLink()
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Dinner", trackMeals = true, seatingChart = false)
        val family = GuestsHandler.Group(server.newId(), "Family")
        val friends = GuestsHandler.Group(server.newId(), "Friends")
        val vegan = GuestsHandler.Menu(server.newId(), event.id, "Vegan")
        val ana = GuestsHandler.Guest(server.newId(), "Ana", "Doe", groupId = family.id).apply { status[event.id] = 0 }
        val ben = GuestsHandler.Guest(server.newId(), "Ben", "Roe").apply { status[event.id] = 1 }
        val eva = GuestsHandler.Guest(server.newId(), "Eva", "Roe", groupId = family.id)
        server.events += event
        server.groups += listOf(family, friends)
        server.menus += vegan
        server.guests += listOf(ana, ben, eva)

        val viewModel = GlobalContext.get().get<EventDetailActions> { parametersOf(event.id) }
        viewModel.viewState.observeForever { states += it }

        viewModel.loadEventDetail()
        waitUntil { loaded().isNotEmpty() }
        // Only the event's guests; a group none of them is in is left out; those of no group last.
        assertEquals(EventDetailHeader("", "Dinner", 2, 1, 0), loaded().last().eventDetailHeader)
        assertEquals(listOf("Family" to listOf("Ana"), "" to listOf("Ben", "+")), loaded().last().sections())

        viewModel.selectViewType(EventDetailViewType.ATTENDANCE)
        waitUntil { loaded().size == 2 }
        assertEquals(
            listOf("PENDING" to listOf("Ana"), "ATTENDING" to listOf("Ben"), "DECLINED" to emptyList<String>()),
            loaded().last().sections()
        )

        // Putting a guest on a menu sends it and reloads the event.
        viewModel.selectViewType(EventDetailViewType.MENU)
        waitUntil { loaded().size == 3 }
        viewModel.moveGuestsToMenu(viewModel.eventDetail!!.guestList.filter { it.name == "Ben" }, vegan.id)
        waitUntil { loaded().size == 4 }
        assertEquals(mapOf(event.id to vegan.id), ben.menu)
        assertEquals(listOf("Vegan" to listOf("Ben"), "" to listOf("Ana", "+")), loaded().last().sections())
    }
}
