package net.wellavik.guests

import com.bravatec.android.lib.base.classes.ViewState
import guestlist.requestform.MessageMode
import guestlist.requestform.RequestFormState
import invitationmessage.InvitationMessageContract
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
class RsvpRequestTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun sendsTheRsvpRequestToTheChosenGuests() {
        val server = guestServer()
        val guests = listOf("Ana", "Ben").map { GuestsHandler.Guest(server.newId(), it) }
        server.guests += guests
        val request = GlobalContext.get().get<InvitationMessageContract> { parametersOf(guests.map { it.id }) }
        val content = { (request.viewState.value as? ViewState.Content<*>)?.value }

        request.loadRequestForm()
        waitUntil { content() is RequestFormState.ShowForm }
        assertEquals(server.requestMessage, (content() as RequestFormState.ShowForm).form.message)
        assertEquals("Sam", request.weddingInfo?.partnerName)

        // A message under ten characters, with no link chosen, is not sent.
        request.setPhoneNumber("Come!")
        request.sendMessage()
        waitUntil { request.viewState.value is ViewState.MultipleErrors }
        assertEquals(2, (request.viewState.value as ViewState.MultipleErrors).errors.size)

        request.setMessageMode(MessageMode.PUBLIC_URL)
        request.setPhoneNumber("Please answer by the first of May")
        request.sendMessage()
        waitUntil { content() == RequestFormState.Idle }
        val sent = server.rsvpMessages.single()
        assertEquals("Please answer by the first of May", sent.message)
        assertEquals(guests.map { it.id }, sent.guestIds)
        assertTrue(sent.includeRsvp && !sent.includeWeddingWebsite)
    }
}
