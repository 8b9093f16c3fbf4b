package net.wellavik.guests

import com.bravatec.android.lib.base.classes.ViewState
import eventform.EventFormContract
import form.FormContent
import form.FormError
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
class EventFormTest {

    @After
    fun tearDown() = stopKoin()

    private val server = guestServer()

    private fun form(eventId: Int?) = GlobalContext.get().get<EventFormContract> { parametersOf(eventId) }
    private fun EventFormContract.content(): Any? = (state.value as? ViewState.Content<*>)?.value

    @Test
    fun createsAnEvent() {
        val form = form(null)
        form.createEvent("Ab", trackMeals = true, seatingChart = false)
        waitUntil { (form.state.value as? ViewState.Error)?.error is FormError.NameTooShort }

        form.createEvent("Rehearsal dinner", trackMeals = true, seatingChart = false)
        waitUntil { form.content() is FormContent.Created }
        val event = server.events.single()
        assertEquals((form.content() as FormContent.Created).eventId, event.id)
        assertEquals(listOf("Rehearsal dinner", true, false), listOf(event.title, event.trackMeals, event.seatingChart))
    }

    @Test
    fun loadsEditsAndDeletesAnEvent() {
        val event = GuestsHandler.Event(server.newId(), "Ceremony", trackMeals = false, seatingChart = true)
        server.events += event
        val form = form(event.id)

        noPendingDeepLink()
        form.loadEventForm()
        waitUntil { form.content() is FormContent.Form }
        val info = (form.content() as FormContent.Form).info
        assertEquals("Ceremony", info.eventInfo.title)
        assertTrue(info.settings.isTableEnabled)

        form.createEvent("Civil ceremony", trackMeals = true, seatingChart = true)
        waitUntil { form.content() == FormContent.Saved }
        assertEquals(listOf("Civil ceremony", true), listOf(event.title, event.trackMeals))

        form.deleteEvent()
        waitUntil { form.content() == FormContent.Deleted }
        assertTrue(server.events.isEmpty())
    }
}
