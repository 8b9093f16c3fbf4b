package net.wellavik.inbox

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.inbox.InboxCard
import databinding.InboxCardBinding
import net.wellavik.launcher.R
import org.robolectric.Robolectric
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

    @Test
    fun cardHolderListsTheConversationsAndHandsATappedOnesLinkOn() {
        val server = inboxServer()
        server.vendorConversation(1, "Venue", "Date confirmed")
        server.vendorConversation(3, "Band", "We play until 2am")
        val card = GlobalContext.get().get<HomeViewModelContract>()
        var inbox: InboxEntity? = null
        card.resultLiveData.observeForever { it?.consume { inbox = this } }
        card.get()
        waitUntil { inbox != null }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Wellavik) }
        val binding = InboxCardBinding.inflate(LayoutInflater.from(activity), null, false)
        val holder = InboxCard(binding)
        val opened = mutableListOf<String>()
        holder.setOnItemClick { opened += it }
        holder.state = ScreenState.Loading
        with(holder) { inbox!!.bind() }
        val list = binding.root.findViewById<RecyclerView>(R.id.inbox_card_list)
        binding.root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        binding.root.layout(0, 0, 1080, binding.root.measuredHeight)

        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(inbox!!.title, holder.message)
        assertEquals("See all", binding.header.text)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(listOf("/ureq.php?authsolic=3"), opened)
    }
}
