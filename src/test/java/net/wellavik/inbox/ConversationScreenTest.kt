package net.wellavik.inbox

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.InboxConversationFragment
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConversationScreenTest {

    @After
    fun tearDown() = stopKoin()

    private fun View.texts(): List<String> =
        (listOfNotNull((this as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }) +
            ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).texts() } } ?: emptyList()))

    @Test
    fun showsTheConversationSendsAMessageAndCloses() {
        val server = inboxServer()
        val conversation = server.vendorConversation(4, "Venue", "We have your date")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .apply { setTheme(R.style.Theme_Wellavik) }
        var closed = false
        var changes = 0
        val screen = InboxConversationFragment.create(4, { closed = true }, { changes++ }, {}, {}, {})
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val messages = screen.requireView().findViewById<RecyclerView>(R.id.inbox_conversation_messages)
        waitUntil { "We have your date" in messages.texts() }
        assertEquals("Venue", screen.requireView().findViewById<MaterialToolbar>(R.id.inbox_conversation_toolbar).title)
        assertTrue(conversation.read)

        // The message typed is sent, then shown under the vendor's.
        screen.requireView().findViewById<EditText>(R.id.message_input_text).setText("Great, see you then")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        screen.requireView().findViewById<View>(R.id.message_input_send_container).performClick()
        waitUntil { "Great, see you then" in messages.texts() }
        assertEquals("Great, see you then", conversation.messages.last().body)
        assertTrue(changes > 0)
        assertEquals("", screen.requireView().findViewById<EditText>(R.id.message_input_text).text.toString())

        // The toolbar's back button leaves the screen.
        val toolbar = screen.requireView().findViewById<MaterialToolbar>(R.id.inbox_conversation_toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        assertTrue(closed)
    }
}
