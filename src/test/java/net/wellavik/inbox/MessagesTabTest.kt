package net.wellavik.inbox

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.messages.viewmodel.MessagesViewState
import app.webview3.DeepScreenListener
import app.webview3.PendingMessagesView
import flags.FeatureFlags
import messages.MessagesEmptyStateView
import messages.MessagesFragment
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import user.UserProvider

/**
 * The vendors' messages tab. Its opener, the providers hub (`app/tabs2/ProvidersHubFragment.kt`), is
 * out of the build: the test hosts the tab as the hub does, with itself as the pending-messages host.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesTabTest {

    @After
    fun tearDown() = stopKoin()

    private class Host : PendingMessagesView {
        var pending: Triple<Boolean, String?, String?>? = null
        override fun setScrollY(scrollY: Int) = Unit
        override fun getDeepScreenListener(): DeepScreenListener? = null
        override fun setPendingMessages(hasPendingMessages: Boolean, pendingMessagesTitle: String?, pendingMessagesUrl: String?) {
            pending = Triple(hasPendingMessages, pendingMessagesTitle, pendingMessagesUrl)
        }
        override fun getToolbarHeight(): Float = 0f
        override fun getToolbar(): Toolbar? = null
    }

    private fun View.texts(): List<String> =
        listOfNotNull((this as? TextView)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    @Test
    fun listsTheVendorsMessagesReportsThePendingOnesAndOpensATappedOne() {
        val server = inboxServer()
        server.vendorConversation(1, "Venue", "Date confirmed").read = true
        server.vendorConversation(2, "Band", "We play until 2am")
        GlobalContext.get().get<UserProvider>().currentUser().isLogged = true
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Wellavik) }
        val host = Host()
        val tab = MessagesFragment.newInstance(host)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        val list = tab.requireView().findViewById<RecyclerView>(R.id.messages_recycler_view)
        // The section header, one row per conversation, and the footer.
        waitUntil { list.adapter?.itemCount == 4 && list.childCount == 4 }
        assertEquals(Triple(true, "1 pending", "/mailbox?folder=9"), host.pending)
        val texts = list.texts()
        assertTrue(texts.toString(), listOf("Messages", "Band", "Venue", "We play until 2am...").all { it in texts })

        // A tapped message's link goes to the shared bus, as a tab link unless the inbox is native.
        val state = GlobalContext.get().get<MessagesViewState>()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = if (GlobalContext.get().get<FeatureFlags>().isNativeInboxConversationActive) state.bodyText.value?.value
        else state.codeState.value?.value?.first
        assertEquals("/ureq.php?authsolic=1", opened)
    }

    @Test
    fun withoutVendorMessagesShowsTheEmptyState() {
        inboxServer().vendorConversation(3, "Florist", "Roses").archived = true
        GlobalContext.get().get<UserProvider>().currentUser().isLogged = true
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Wellavik) }
        val host = Host()
        val tab = MessagesFragment.newInstance(host)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        val root = tab.requireView() as ViewGroup
        waitUntil { (0 until root.childCount).any { (root.getChildAt(it) as? MessagesEmptyStateView)?.visibility == View.VISIBLE } }
        assertEquals(Triple(false, null, null), host.pending)
        assertEquals(0, tab.requireView().findViewById<RecyclerView>(R.id.messages_recycler_view).adapter!!.itemCount)
    }
}
