package net.wellavik.guests

import app.guestlist.manage.GuestEditViewModel
import app.guestlist.manage.GuestListView
import errors.ErrorResult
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

/** The guest form's view model, as ManageGuestDialogFragment asks Koin for it, on the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class GuestFormTest {

    @After
    fun tearDown() = stopKoin()

    private fun form(guestId: Int?, eventId: Int?) =
        GlobalContext.get().get<GuestListView> { parametersOf(guestId, guestId, null, eventId, false) } as GuestEditViewModel

    @Test
    fun addsAGuestInAGroupAndTheEventTheFormIsOpenedFrom() {
        val server = guestServer()
        val family = GuestsHandler.Group(server.newId(), "Family").also { server.groups += it }
        val dinner = GuestsHandler.Event(server.newId(), "Dinner", trackMeals = false, seatingChart = false).also { server.events += it }
        val party = GuestsHandler.Event(server.newId(), "Party", trackMeals = false, seatingChart = false).also { server.events += it }
        val form = form(null, dinner.id)
        var saved = false
        form.state.screen.saved.subscribe { saved = true }

        form.showFormEmpty()
        waitUntil { form.state.formData.events.value != null }
        assertEquals(listOf("Dinner", "Party"), form.state.formData.events.value!!.map { it.title })
        form.state.formData.editableGuest.value!!.apply { name = "Ana"; lastName = "Berg"; email = "ana@example.com" }
        form.addGroup(family.id, family.name)
        form.saveGuest()
        waitUntil { saved }

        val guest = server.guests.single()
        assertEquals(listOf("Ana", "Berg", "ana@example.com"), listOf(guest.name, guest.lastName, guest.email))
        assertEquals(family.id, guest.groupId)
        assertEquals(mapOf(dinner.id to 0), guest.status.toMap())
        assertTrue(party.id !in guest.status)
    }

    @Test
    fun editsAGuestAndRefusesABlankNameOrAWrongEmail() {
        val server = guestServer()
        val guest = GuestsHandler.Guest(server.newId(), "Ola", "Dahl").also { server.guests += it }
        guest.details["notes"] = "Vegetarian"
        val form = form(guest.id, null)
        val errors = mutableListOf<Throwable>()
        var saved = false
        form.state.guestInfo.nameErrors.subscribe { errors += it }
        form.state.screen.saved.subscribe { saved = true }

        form.showFormEmpty()
        waitUntil { form.state.formData.editableGuest.value != null }
        val editable = form.state.formData.editableGuest.value!!
        assertEquals(listOf("Ola", "Dahl", "Vegetarian"), listOf(editable.name, editable.lastName, editable.notes))

        editable.name = " "
        form.saveGuest()
        assertTrue(errors.single() is ErrorResult.Name)
        assertEquals("Ola", server.guests.single().name)

        editable.name = "Ole"
        editable.email = "ole.example.com"
        val emailErrors = mutableListOf<Throwable>()
        form.state.contact.errors.subscribe { emailErrors += it }
        form.saveGuest()
        assertTrue(emailErrors.single() is ErrorResult.Email)
        assertEquals("Ola", server.guests.single().name)

        editable.email = "ole@example.com"
        form.saveGuest()
        waitUntil { saved }
        assertEquals("Ole", server.guests.single().name)
        assertEquals("Vegetarian", server.guests.single().details["notes"])
    }
}
