package net.wellavik.inbox

import app.inbox.state.InboxEvent
import com.bravatec.android.lib.base.classes.ViewState
import inbox.viewmodel.InboxActions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InboxViewModelTest {

    @After
    fun tearDown() = stopKoin()

    private fun viewModel(): InboxActions = GlobalContext.get().get()

    @Test
    fun loadsTheInboxAndActsOnTheSelection() {
        val server = inboxServer()
        server.vendorConversation(1, "Flower shop", "Hello", "Our prices")
        server.vendorConversation(2, "Photo studio", "Free in June")
        val viewModel = viewModel()
        val event = { (viewModel.getState().value as? ViewState.Content<*>)?.value }

        viewModel.loadInbox()
        waitUntil { event() is InboxEvent.InboxLoaded }
        val inbox = (event() as InboxEvent.InboxLoaded).inbox
        assertEquals(listOf("Flower shop", "Photo studio"), inbox.conversations.map { it.title })
        assertEquals(2, viewModel.getMessageCount().value)

        // Read, then archive the first: each goes to the server as "id-folderId".
        viewModel.toggleConversationSelection(inbox.conversations[0])
        viewModel.markConversationsRead()
        waitUntil { event() is InboxEvent.ConversationIdsWithPending }
        assertEquals(1, (event() as InboxEvent.ConversationIdsWithPending).pendingMessages)
        assertEquals(0, viewModel.getSelectedCount())

        viewModel.toggleConversationSelection(inbox.conversations[0])
        viewModel.archiveConversations()
        waitUntil { event() is InboxEvent.ConversationIdsArchived }
        assertEquals(true, server.conversations[0].archived)

        viewModel.search("photo")
        waitUntil { (event() as? InboxEvent.InboxLoaded)?.inbox?.conversations?.map { it.id } == listOf(2) }
    }
}
