package net.wellavik.inbox

import app.inbox.conversation.ConversationViewActions
import com.bravatec.android.lib.base.classes.ViewState
import json.relay.JsonRelay
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationViewModelTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun loadsAConversationTakesRealtimeMessagesAndHiresTheVendor() {
        val server = inboxServer()
        val conversation = server.vendorConversation(4, "Venue", "We have your date")
        val viewModel = GlobalContext.get().get<ConversationViewActions> { parametersOf(4) }
        val events = mutableListOf<Any?>()
        viewModel.getState().observeForever { events += (it as? ViewState.Content<*>)?.value }

        viewModel.loadConversation()
        waitUntil { events.any { it is ConversationEvent.PendingMessagesChanged } }
        assertEquals("Venue", viewModel.getVendor()?.name)
        assertEquals(true, conversation.read)

        // A message pushed on the realtime stream for this conversation reaches the screen (sent
        // again until the stream, which subscribes on an I/O thread, has taken it).
        val received = { events.any { (it as? ConversationEvent.MessageReceived)?.message?.body == "See you" } }
        waitUntil {
            if (!received()) GlobalContext.get().get<JsonRelay>().postJson("""{"idLead":"4","url":"/v/504","body":"See you","actor":{"name":"Venue"}}""")
            received()
        }

        viewModel.sendMessage(true, "Great", null)
        waitUntil { events.any { it is ConversationEvent.MessageSent } }
        assertEquals("Great", conversation.messages.last().body)

        viewModel.hireVendor()
        waitUntil { events.any { it is ConversationEvent.VendorStatusChanged } }
        assertEquals(ConversationResponse.VendorStatusOption.HIRED.value, conversation.vendorStatus)
    }
}
