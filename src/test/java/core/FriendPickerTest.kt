package core

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import friends.ui.FriendPickerDialog
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.InboxHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FriendPickerTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun pickingAFriendGivesTheirConversationAndCloses() {
        val inbox = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<InboxHandler>()
        inbox.friends += InboxHandler.Friend(7, "Ana")
        inbox.friends += InboxHandler.Friend(9, "Bruno")
        val activity = hostActivity()
        var picked: String? = null
        val dialog = FriendPickerDialog.newInstance { picked = it }
        dialog.show(activity.supportFragmentManager, "friends")

        val list = { dialog.view?.all<RecyclerView>()?.single() }
        waitFor { (list()?.adapter?.itemCount ?: 0) == 2 }
        layOut(dialog.requireView())
        val row = list()!!.getChildAt(1)
        assertEquals("Bruno", row.all<TextView>().single { it.text.isNotEmpty() && it.text.length > 1 }.text.toString())
        row.performClick()
        waitFor { picked != null && activity.supportFragmentManager.findFragmentByTag("friends") == null }
        assertEquals("/mailbox/new/9", picked)
    }
}
