package net.wellavik.guests

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.eventform.EventFormDialogFragment
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.stubs.server.GuestsHandler
import eventanalytics.EventAnalyticsDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The event form: created (opened as a screen with no event opens it), then edited (with its seating
 * chart setting) and removed from the event's analytics dialog, through the stand-in server.
 * Nothing in the build opens the analytics dialog, so the test opens it.
 */
@RunWith(RobolectricTestRunner::class)
class EventFormScreenTest {

    @After
    fun tearDown() = stopKoin()

    private val server = guestServer()

    @Test
    fun createsAnEvent() {
        var createdId: Int? = null
        val form = open(null).apply { setOnIntegerSelectedListener { createdId = it } }
        waitUntil { form.view?.findViewById<View>(R.id.event_form_content)?.visibility == View.VISIBLE }

        form.requireView().findViewById<GPEditText>(R.id.event_form_title).inputView.setText("Rehearsal dinner")
        form.save()

        waitUntil { createdId != null }
        val event = server.events.single()
        assertEquals(listOf(createdId, "Rehearsal dinner", true, true), listOf(event.id, event.title, event.trackMeals, event.seatingChart))
    }

    @Test
    fun editsAndRemovesAnEventFromItsAnalytics() {
        val event = GuestsHandler.Event(server.newId(), "Ceremony", trackMeals = false, seatingChart = true)
        server.events += event
        var completed = 0
        var removed = 0
        val analytics = EventAnalyticsDialogFragment.newInstance(event.id).apply {
            setOnSecondary { completed++ }
            setOnDelete { removed++ }
        }
        show(analytics)

        val form = settingsOf(analytics)
        val title = { form.view?.findViewById<GPEditText>(R.id.event_form_title)?.text }
        waitUntil { title() == "Ceremony" }
        // The seating chart row opens its setting, whose switch turns the chart off.
        form.row(1).findViewById<View>(R.id.itemContainer).performClick()
        ShadowLooper.idleMainLooper()
        (form.childFragmentManager.fragments.single().requireView() as ViewGroup).findSwitch().isChecked = false
        form.requireView().findViewById<GPEditText>(R.id.event_form_title).inputView.setText("Civil ceremony")
        form.save()

        waitUntil { completed == 1 }
        ShadowLooper.idleMainLooper()
        // The setting closed with the form is no removal.
        assertEquals(listOf("Civil ceremony", false, false, 0), listOf(event.title, event.trackMeals, event.seatingChart, removed))

        val again = settingsOf(analytics)
        waitUntil { again.view?.findViewById<RecyclerView>(R.id.event_form_settings)?.adapter?.itemCount == 4 }
        again.row(3).findViewById<View>(R.id.title).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { removed == 1 }
        assertTrue(server.events.isEmpty())
    }

    @Test
    fun anEditFormStaysAnEditFormWhenTheSystemRecreatesIt() {
        val event = GuestsHandler.Event(server.newId(), "Ceremony", trackMeals = false, seatingChart = true)
        server.events += event
        val activity = show(EventFormDialogFragment.newInstance(event.id)).recreate().get()

        val form = activity.supportFragmentManager.fragments.single() as EventFormDialogFragment
        // An edit form shows the event's title and adds the lists and remove rows to the two a new event has.
        waitUntil { form.view?.findViewById<RecyclerView>(R.id.event_form_settings)?.adapter?.itemCount == 4 }
        assertEquals("Ceremony", form.requireView().findViewById<GPEditText>(R.id.event_form_title).text)
    }

    @Test
    fun aRecreatedAnalyticsDialogStillOpensItsEventsForm() {
        val event = GuestsHandler.Event(server.newId(), "Ceremony", trackMeals = false, seatingChart = true)
        server.events += event
        val activity = show(EventAnalyticsDialogFragment.newInstance(event.id)).recreate().get()

        val form = settingsOf(activity.supportFragmentManager.fragments.single() as EventAnalyticsDialogFragment)
        waitUntil { form.view?.findViewById<GPEditText>(R.id.event_form_title)?.text == "Ceremony" }
    }

    /** The analytics dialog's settings button opens the event's form. */
    private fun settingsOf(analytics: EventAnalyticsDialogFragment): EventFormDialogFragment {
        waitUntil { analytics.view?.findViewById<View>(R.id.settingsIcon)?.isShown == true }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        analytics.requireView().findViewById<View>(R.id.settingsIcon).performClick()
        ShadowLooper.idleMainLooper()
        return analytics.childFragmentManager.fragments.filterIsInstance<EventFormDialogFragment>().last()
    }

    private fun open(eventId: Int?): EventFormDialogFragment = EventFormDialogFragment.newInstance(eventId).also(::show)

    private fun show(dialog: DialogFragment): ActivityController<FragmentActivity> {
        noPendingDeepLink()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        // The screens' click listeners drop a click within a second of the clock's start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)
        ShadowLooper.idleMainLooper()
        return controller
    }

    private fun EventFormDialogFragment.save() {
        requireView().findViewById<MaterialToolbar>(R.id.event_form_toolbar).menu.performIdentifierAction(R.id.menuSave, 0)
    }

    private fun EventFormDialogFragment.row(position: Int): View =
        requireView().findViewById<RecyclerView>(R.id.event_form_settings).run {
            measure(0, 0); layout(0, 0, 1000, 2000)
            getChildAt(position)
        }

    private fun ViewGroup.findSwitch(): SwitchCompat =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<SwitchCompat>().single()
}
