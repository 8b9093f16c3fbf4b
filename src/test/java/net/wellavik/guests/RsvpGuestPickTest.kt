package net.wellavik.guests

import app.guestlist.presentation.GuestListView
import com.bravatec.android.lib.base.classes.ViewState
import contactlist.ListItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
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
class RsvpGuestPickTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun picksTheEventsGuestsForAnRsvpRequest() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Dinner", false, false).also { server.events += it }
        listOf("Ben" to "ben@example.com", "Ana" to "", "Carl" to "carl@example.com").forEach { (name, email) ->
            server.guests += GuestsHandler.Guest(server.newId(), name, "Lund", email).also { it.status[event.id] = 0 }
        }
        server.guests += GuestsHandler.Guest(server.newId(), "Dora", "Lund")
        val picker = GlobalContext.get().get<GuestListView> { parametersOf(event.id) }

        picker.loadGuests()
        waitUntil { picker.viewState.value is ViewState.Content<*> }
        // Only the event's guests, in name order under their letters.
        assertEquals(
            listOf("A", "Ana Lund", "B", "Ben Lund", "C", "Carl Lund"),
            picker.getFilteredContacts().map { (it as? ListItem.Header)?.title ?: (it as RSVPGuest).fullName() },
        )

        // A guest selected before the filter hides it stays selected.
        picker.getContacts().filterIsInstance<RSVPGuest>().single { it.name == "Ben" }.isSelected = true
        picker.filterContacts("car")
        val carl = picker.getFilteredContacts().filterIsInstance<RSVPGuest>().single()
        carl.isSelected = true
        assertEquals(listOf("ben@example.com", "carl@example.com"), picker.getSelectedGuests().map { it.email }.sorted())
    }
}
