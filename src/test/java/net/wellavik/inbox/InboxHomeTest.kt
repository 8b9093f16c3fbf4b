package net.wellavik.inbox

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import core.all
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.inbox.accessibility.InboxHomeFragment
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarChipView
import menuitem.PopUpMenuItemView
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.popupmenu.PopUpMenuView
import net.wellavik.stubs.server.InboxHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.picker.ItemPickerDialog
import java.time.Duration
import ui.conversation.ConversationItemView

/** The inbox home: the server's conversations listed, the category tabs filtering them, and the search. */
@RunWith(RobolectricTestRunner::class)
class InboxHomeTest {

    @After
    fun tearDown() = stopKoin()

    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    private fun RecyclerView.rows() = laidOut().all<ConversationItemView>().map { it.name }

    /** Opens the inbox as the main view model's openFolder (out of the build) does, with no folder. */
    private fun openInbox(): InboxHomeFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Wellavik) }
        val screen = InboxHomeFragment.create("7", null, {}, {}, {})
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen
    }

    @Test
    fun listsTheServersConversationsAndFiltersThemByCategory() {
        val server = inboxServer()
        server.vendorConversation(1, "Flower shop", "Hello", "Our prices")
        server.conversations += InboxHandler.Conversation(2, "Aunt Mary", type = 1).apply {
            messages += InboxHandler.Message("See you", 1, 1_700_000_000L)
        }
        val list = openInbox().requireView().findViewById<RecyclerView>(R.id.rvConversations)

        waitUntil { list.rows().size == 2 }
        assertEquals(listOf("Flower shop", "Aunt Mary"), list.rows())

        // The header's tabs: the screen's own "all" tab first, then the server's categories.
        val tabs = list.laidOut().all<GPFilterBarChipView>()
        assertEquals("Vendors", tabs[1].text.toString())
        tabs[1].performClick()
        waitUntil { list.rows() == listOf("Flower shop") }
    }

    @Test
    fun marksALongPressedConversationReadFromTheEditMenu() {
        val server = inboxServer()
        server.vendorConversation(1, "Flower shop", "Hello", "Our prices")
        server.vendorConversation(2, "Photo studio", "Free in June")
        val view = openInbox().requireView()
        val list = view.findViewById<RecyclerView>(R.id.rvConversations)
        fun row(name: String) = list.laidOut().all<ConversationItemView>().first { it.name == name }
        waitUntil { list.rows().size == 2 }

        // A long press selects the row and opens the edit menu.
        row("Flower shop").performLongClick()
        val menu = view.findViewById<PopUpMenuView>(R.id.menuOptions)
        waitUntil { menu.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        menu.all<PopUpMenuItemView>().first { it.title == "markAsRead" }.performClick()

        // The server marks it read; the row stays, with no unread messages, and the other is untouched.
        waitUntil { server.conversations[0].read && row("Flower shop").unreadMessageCount == 0 }
        assertEquals(listOf("Flower shop", "Photo studio"), list.rows())
        assertEquals(1, row("Photo studio").unreadMessageCount)
        assertFalse(server.conversations[1].read)
    }

    @Test
    fun searchesTheServersConversationsFromTheToolbar() {
        val server = inboxServer()
        server.vendorConversation(1, "Flower shop", "Hello", "Our prices")
        server.vendorConversation(2, "Photo studio", "Free in June")
        val screen = openInbox()
        waitUntil { screen.requireView().findViewById<RecyclerView>(R.id.rvConversations).rows().size == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The toolbar's search opens the item picker on the inbox view model bound as "inbox_search".
        screen.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.search, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val picker = screen.childFragmentManager.fragments.filterIsInstance<ItemPickerDialog>().single().requireView()
        picker.findViewById<EditText>(R.id.item_picker_search).setText("prices")
        val results = picker.findViewById<RecyclerView>(R.id.item_picker_list)
        waitUntil { results.rows() == listOf("Flower shop") }
    }
}
