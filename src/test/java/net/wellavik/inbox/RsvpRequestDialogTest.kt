package net.wellavik.inbox

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import core.all
import net.wellavik.guests.guestServer
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.checkcard.CheckCardView
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rsvprequest.RequestRsvpMessageDialogFragment
import java.time.Duration

/** The RSVP request message: the couple's message to the chosen guests, with the RSVP link instead of a website they lack. */
@RunWith(RobolectricTestRunner::class)
class RsvpRequestDialogTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun sendsTheMessageWithTheRsvpLinkAndCloses() {
        val server = guestServer()
        val guests = listOf("Ana", "Ben").map { GuestsHandler.Guest(server.newId(), it) }
        server.guests += guests
        var closed = 0
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RequestRsvpMessageDialogFragment.create(guests.map { it.id }) { closed++ }
        dialog.show(activity.supportFragmentManager, "rsvp")
        val view = { dialog.requireView() }
        val input = { view().findViewById<GPEditText>(R.id.request_rsvp_message_input) }
        val website = { view().findViewById<CheckCardView>(R.id.request_rsvp_wedding_website) }
        val rsvp = { view().findViewById<CheckCardView>(R.id.request_rsvp_public_url) }

        // The form's message; the couple has no website address yet, so its card offers to make one.
        waitUntil { input().text == server.requestMessage }
        assertTrue(website().cardChecked)
        assertEquals(1, website().all<TextView>().count { it.text.isNotEmpty() })

        // Choosing the RSVP link unchecks the website.
        rsvp().performClick()
        waitUntil { !website().cardChecked }
        assertTrue(rsvp().cardChecked)
        input().text = "Please answer by the first of May"

        // The toolbar's menu takes no tap within a second of the last (the app's double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view().findViewById<MaterialToolbar>(R.id.request_rsvp_toolbar).menu.performIdentifierAction(R.id.MENU_SEND, 0)
        waitUntil { closed == 1 }
        val sent = server.rsvpMessages.single()
        assertEquals("Please answer by the first of May", sent.message)
        assertEquals(guests.map { it.id }, sent.guestIds)
        assertTrue(sent.includeRsvp)
        assertFalse(sent.includeWeddingWebsite)
    }
}
