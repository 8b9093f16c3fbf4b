package net.wellavik.inbox

import app.card.state.ScreenState
import app.home.HomeViewModelContract
import app.inbox.entity.InboxEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InboxCardTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun homeInboxCardShowsTheLatestConversationsLeftInTheInbox() {
        val server = inboxServer()
        server.vendorConversation(1, "Venue", "Date confirmed")
        server.vendorConversation(2, "Florist", "Here are the roses").archived = true
        server.vendorConversation(3, "Band", "We play until 2am")
        val card = GlobalContext.get().get<HomeViewModelContract>()
        var inbox: InboxEntity? = null
        val states = mutableListOf<ScreenState>()
        card.state.observeForever { it?.let { e -> states += e.value } }
        card.resultLiveData.observeForever { it?.consume { inbox = this } }

        card.get()
        waitUntil { inbox != null && states.last() == ScreenState.Loading }

        assertEquals(listOf("Venue", "Band"), inbox!!.conversations!!.map { it.contact?.name })
        assertEquals("We play until 2am" to false, inbox!!.conversations!![1].let { it.body to it.read })
        assertEquals("/mailbox", inbox!!.button?.url)
    }
}
