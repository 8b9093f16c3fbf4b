package net.wellavik.guests

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.emailform.EmailFormBottomSheetDialog
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.checkcard.CheckCardView
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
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

/** The RSVP request's guest picker. Its opener (the event's guest list screen) is out, so the test opens it as that screen would. */
@RunWith(RobolectricTestRunner::class)
class RsvpRequestPickerScreenTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theGuestsPickedGetTheRsvpRequest() {
        val (server, event) = eventWithGuests()
        var sent = 0
        val picker = openPicker(event) { sent++ }

        picker.row("Ana Doe").performClick()
        idle()
        picker.send()
        waitUntil { picker.childFragmentManager.fragments.isNotEmpty() }
        val message = picker.childFragmentManager.fragments.filterIsInstance<RequestRsvpMessageDialogFragment>().single()
        waitUntil { message.view?.findViewById<GPEditText>(R.id.request_rsvp_message_input)?.text == server.requestMessage }
        // The couple has no website yet, so the request goes with the RSVP link.
        message.requireView().findViewById<CheckCardView>(R.id.request_rsvp_public_url).performClick()
        waitUntil { message.requireView().findViewById<CheckCardView>(R.id.request_rsvp_public_url).cardChecked }
        idle()
        message.requireView().findViewById<MaterialToolbar>(R.id.request_rsvp_toolbar).menu.performIdentifierAction(R.id.MENU_SEND, 0)

        waitUntil { sent == 1 }
        assertEquals(listOf(server.guests.first().id), server.rsvpMessages.single().guestIds)
        waitUntil { !picker.isAdded }
    }

    @Test
    fun sendWaitsForAPickedGuest() {
        val (_, event) = eventWithGuests()
        val picker = openPicker(event) {}
        val toolbar = picker.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        assertFalse(toolbar.menu.findItem(R.id.toolbar_send_menu).isEnabled)

        picker.row("Ana Doe").performClick()
        assertTrue(toolbar.menu.findItem(R.id.toolbar_send_menu).isEnabled)
        val chips = picker.requireView().findViewById<ChipGroup>(R.id.cgSelectedGuestChip)
        assertEquals("Ana Doe", (chips.getChildAt(0) as Chip).text.toString())

        // Closing the guest's chip takes her off again.
        (chips.getChildAt(0) as Chip).performCloseIconClick()
        assertFalse(toolbar.menu.findItem(R.id.toolbar_send_menu).isEnabled)
        assertEquals(0, chips.childCount)
        idle()
        picker.send()
        idle()
        assertTrue(picker.childFragmentManager.fragments.none { it is RequestRsvpMessageDialogFragment })
    }

    @Test
    fun aRecreatedPickerKeepsItsMessageOption() {
        val (_, event) = eventWithGuests()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        EmailFormBottomSheetDialog.create(MessageOptions.SEND_ONLINE_INVITATION, event.id).show(controller.get().supportFragmentManager, "picker")
        idle()
        controller.recreate()
        val picker = controller.get().supportFragmentManager.findFragmentByTag("picker")!!
        waitUntil { picker.view != null }
        assertEquals("emailform_info_send_online_invitation", picker.requireView().findViewById<TextView>(R.id.tvMessage).text.toString())
    }

    private fun eventWithGuests(): Pair<GuestsHandler, GuestsHandler.Event> {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Ceremony", trackMeals = false, seatingChart = false)
        server.events += event
        server.guests += listOf(
            GuestsHandler.Guest(server.newId(), "Ana", "Doe", "ana@example.com").apply { status[event.id] = 0 },
            GuestsHandler.Guest(server.newId(), "Ben", "Roe", "ben@example.com").apply { status[event.id] = 0 },
        )
        return server to event
    }

    private fun openPicker(event: GuestsHandler.Event, onSend: () -> Unit): EmailFormBottomSheetDialog {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val picker = EmailFormBottomSheetDialog.create(MessageOptions.REQUEST_RSVP, event.id, onSend = onSend)
        picker.show(activity.supportFragmentManager, "picker")
        waitUntil { picker.view != null && picker.rows().size == 4 }
        idle()
        return picker
    }

    private fun EmailFormBottomSheetDialog.send() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.toolbar_send_menu, 0)
    }

    /** Safe click listeners ignore taps within a second of the last one. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
