package net.wellavik.guests

import com.bravatec.android.lib.base.classes.ViewState
import pendingguests.PendingGuestsView
import model.PendingGuestsEvent
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PendingGuestsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun reviewsTheGuestsPendingAfterAWebRsvp() {
        val server = guestServer()
        val (ana, ben, eva) = listOf("Ana", "Ben", "Eva").map { GuestsHandler.PendingGuest(server.newId(), it, "Doe", "$it@example.com") }
        server.pending += listOf(ana, ben, eva)
        var refreshed = 0
        noPendingDeepLink()
        val viewModel = GlobalContext.get().get<PendingGuestsView> { parametersOf({ refreshed++ }) }
        val event = { (viewModel.viewState.value as? ViewState.Content<*>)?.value }

        viewModel.fetchPendingGuests()
        waitUntil { event() is PendingGuestsEvent.ListUpdate }
        assertEquals(listOf("Ana", "Ben", "Eva"), (event() as PendingGuestsEvent.ListUpdate).guests.map { it.name })

        viewModel.confirmGuest(ana.id)
        waitUntil { event() == PendingGuestsEvent.GuestRemoved(ana.id) }
        viewModel.ignoreGuest(ben.id)
        waitUntil { event() == PendingGuestsEvent.GuestRemoved(ben.id) }
        assertEquals(listOf(ana.id), server.confirmed)
        assertEquals(listOf(ben.id), server.ignored)
        assertEquals(2, refreshed)

        viewModel.confirmGuests(listOf(eva.id))
        waitUntil { event() == PendingGuestsEvent.CloseAction }
        assertTrue(server.pending.isEmpty())
        assertEquals(setOf(ana.id, ben.id, eva.id), viewModel.guestIds)
    }
}
