package net.wellavik.guests

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import expandable.adapter.ExpandableAdapter
import net.wellavik.launcher.R
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import manageguest.ManageGuestDialogFragment
import java.util.concurrent.TimeUnit

/**
 * The guest form, opened as an event's guest list opens it to add a guest (that screen is in no
 * file, so the test opens the form): a name typed, a group and the guest's attendance at the
 * event picked, then saved to the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class GuestFormScreenTest {

    @After
    fun tearDown() = stopKoin()

    private val server = guestServer()

    @Test
    fun addsAGuestWithAGroupAndTheirAttendance() {
        val family = GuestsHandler.Group(server.newId(), "Family").also { server.groups += it }
        val dinner = GuestsHandler.Event(server.newId(), "Dinner", trackMeals = false, seatingChart = false).also { server.events += it }
        val closes = mutableListOf<List<Any?>>()
        val form = ManageGuestDialogFragment.create(
            eventId = dinner.id,
            unlockManageGuest = {},
            onClose = { confirmation, group, update, _ -> closes += listOf(confirmation, group, update) },
            hasEvents = true
        )
        show(form)
        val adapter = form.list().adapter as ExpandableAdapter
        // The name, the guest details, the events and the contact details; the list updates off
        // the main thread until the loaded form's events section shows.
        waitUntil { form.list().rows().any { it.text == "invite_to_events" } }

        adapter.expand(1) // the guest details
        form.settle()
        form.find<AutoCompleteTextView>(R.id.guest_information_name).setText("Ana")
        form.find<View>(R.id.guest_information_group).findViewById<View>(R.id.form_label_tv_label).performClick()
        form.pick("Family")

        adapter.expand(3) // the events
        form.settle()
        form.find<View>(R.id.invite_to_event_attendance).findViewById<View>(R.id.key_value_horizontal_tv_value).performClick()
        form.pick(form.getString(R.string.status_attending))

        form.save()
        // The form's dismissal reports the group too; the save's result comes last: a new guest
        // asks for a confirmation, with the group it was put in.
        waitUntil { closes.lastOrNull()?.first() == true }
        assertEquals(listOf(true, family.id, false), closes.last())
        val guest = server.guests.single()
        assertEquals(listOf("Ana", family.id, mapOf(dinner.id to 1)), listOf(guest.name, guest.groupId, guest.status.toMap()))
    }

    private fun show(dialog: DialogFragment) {
        noPendingDeepLink()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        // The screens' click listeners drop a click within a second of the clock's start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)
        ShadowLooper.idleMainLooper()
    }

    /** Lays the list out again and lets its rows bind what they show. */
    private fun ManageGuestDialogFragment.settle() {
        list()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        list()
    }

    private fun <T : View> ManageGuestDialogFragment.find(id: Int): T = list().let { it.findViewById<T>(id) }

    /** Taps the row named [name] of the picker the form opened last. */
    private fun ManageGuestDialogFragment.pick(name: String) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val picker = childFragmentManager.fragments.last()
        (picker.requireView() as ViewGroup).rows().first { it.text == name }.performClick()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    private fun View.rows(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).rows() }
        else -> emptyList()
    }
}
