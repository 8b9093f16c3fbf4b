package net.wellavik.guests

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.entityedit.EntityEditFragment
import app.guestlist.emailform.GuestSelectionDialogFragment
import app.invitation2.SendInvitationDialog
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SendInvitationScreenTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theInvitationGoesToTheGuestsPickedInThePreview() {
        val (server, event) = eventWithGuests()
        var sent = 0
        val preview = openPreview(event) { sent++ }
        assertEquals("Alex & Sam", preview.requireView().findViewById<TextView>(R.id.names).text.toString())
        assertEquals("https://w/alex-sam", preview.requireView().findViewById<TextView>(R.id.websiteUrl).text.toString())

        val picker = openPicker(preview)
        picker.row("Ana Doe").performClick()
        picker.save()

        waitUntil { sent == 1 }
        val body = server.sentInvitations.single()
        assertEquals(listOf(server.guests.first().id), body.getAsJsonArray("guestIds").map { it.asInt })
        waitUntil { !preview.isAdded }
    }

    @Test
    fun aGuestWithoutAnEmailGetsOneBeforeBeingPicked() {
        val (server, event) = eventWithGuests()
        val picker = openPicker(openPreview(event) {})

        // Ben has no address: his row opens the e-mail form, which saves it on the guest list.
        picker.row("Ben Roe").performClick()
        waitUntil { picker.childFragmentManager.fragments.isNotEmpty() }
        val form = picker.childFragmentManager.fragments.filterIsInstance<EntityEditFragment>().single()
        waitUntil { form.view != null }
        form.requireView().findViewById<GPEditText>(R.id.entity_edit_name_field).inputView.setText("ben@example.com")
        idle()
        form.requireView().findViewById<MaterialToolbar>(R.id.entity_edit_toolbar).menu.performIdentifierAction(R.id.menuSave, 0)

        waitUntil { server.guests.last().email == "ben@example.com" }
        waitUntil { picker.row("Ben Roe").findViewById<TextView>(R.id.contactEmail).text.toString() == "ben@example.com" }
        idle()
        picker.row("Ben Roe").performClick()
        picker.save()
        waitUntil { server.sentInvitations.isNotEmpty() }
        assertEquals(listOf(server.guests.last().id), server.sentInvitations.single().getAsJsonArray("guestIds").map { it.asInt })
    }

    @Test
    fun aRecreatedPickerKeepsItsMessageOption() {
        val (_, event) = eventWithGuests()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        GuestSelectionDialogFragment.newInstance(MessageOptions.SEND_ONLINE_INVITATION, event.id, null, null)
            .show(controller.get().supportFragmentManager, "picker")
        idle()
        controller.recreate()
        val picker = controller.get().supportFragmentManager.findFragmentByTag("picker")!!
        waitUntil { picker.view != null }
        assertEquals("noSelectionSendInvitation", picker.requireView().findViewById<TextView>(R.id.tvNoSelection).text.toString())
    }

    private fun eventWithGuests(): Pair<GuestsHandler, GuestsHandler.Event> {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Ceremony", trackMeals = false, seatingChart = false)
        server.events += event
        server.guests += listOf(
            GuestsHandler.Guest(server.newId(), "Ana", "Doe", "ana@example.com").apply { status[event.id] = 0 },
            GuestsHandler.Guest(server.newId(), "Ben", "Roe").apply { status[event.id] = 0 },
        )
        return server to event
    }

    /** The preview as the invitation editor opens it, once it has saved the invitation as a template. */
    private fun openPreview(event: GuestsHandler.Event, onSent: () -> Unit): SendInvitationDialog {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val input = SendInvitationInput(userName = "Alex", partnerName = "Sam", eventId = event.id, title = "Our wedding",
            message = "Join us", location = "Bergen", date = 1_790_000_000L, coverUrl = "https://images.invalid/c.jpg")
        val dialog = SendInvitationDialog.newInstance(null, input, event.title, WeddingWebsite(couplePath = "alex-sam", path = "w"), onSent)
        dialog.show(activity.supportFragmentManager, "preview")
        waitUntil { dialog.view != null && guestServer().templates.isNotEmpty() }
        return dialog
    }

    private fun openPicker(preview: SendInvitationDialog): GuestSelectionDialogFragment {
        idle()
        preview.requireView().findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { preview.childFragmentManager.fragments.isNotEmpty() }
        val picker = preview.childFragmentManager.fragments.filterIsInstance<GuestSelectionDialogFragment>().single()
        waitUntil { picker.view != null && picker.rows().size == 4 }
        idle()
        return picker
    }

    private fun GuestSelectionDialogFragment.save() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionSave, 0)
    }

    /** Safe click listeners ignore taps within a second of the last one. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
