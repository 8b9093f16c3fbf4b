package net.wellavik.guests

import addguest.ui.AddGuestFragment
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import java.time.Duration
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddGuestTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun addsTheChosenGuestsToTheEvent() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Dinner", trackMeals = false, seatingChart = false)
        val family = GuestsHandler.Group(server.newId(), "Family")
        val ana = GuestsHandler.Guest(server.newId(), "Ana", "Doe", groupId = family.id)
        val ben = GuestsHandler.Guest(server.newId(), "Ben", "Doe", groupId = family.id)
        val eva = GuestsHandler.Guest(server.newId(), "Eva", "Roe")
        val dan = GuestsHandler.Guest(server.newId(), "Dan", "Roe").apply { status[event.id] = 1 }
        server.events += event
        server.groups += family
        server.guests += listOf(ana, ben, eva, dan)

        var completed = 0
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = AddGuestFragment.newInstance(event.id) {}.apply { setCompleteCallback { completed++ } }
        dialog.show(activity.supportFragmentManager, "add_guest")

        // The guests not yet in the event, by group (folded); the one already invited is left out.
        waitUntil { dialog.list().adapter?.itemCount == 2 }
        assertEquals(listOf("Family (2)", " (1)"), dialog.texts())

        dialog.rows()[0].performClick()
        waitUntil { dialog.list().adapter?.itemCount == 4 }
        assertEquals(listOf("Family (2)", "Ana Doe", "Ben Doe", " (1)"), dialog.texts())
        dialog.rows()[2].performClick()

        // The toolbar's menu takes no tap within a second of the last (the app's double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dialog.requireView().findViewById<MaterialToolbar>(R.id.add_guest_toolbar).menu.performIdentifierAction(R.id.menuConfirm, 0)
        waitUntil { completed == 1 }
        assertEquals(mapOf(event.id to 0), ben.status)
        assertEquals(emptyMap<Int, Int>(), ana.status)
        assertEquals(emptyMap<Int, Int>(), eva.status)
    }

    @Test
    fun aChangedSearchLooksAtEveryGuestOfTheGroupAgain() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Dinner", trackMeals = false, seatingChart = false)
        val family = GuestsHandler.Group(server.newId(), "Family")
        server.events += event
        server.groups += family
        server.guests += listOf(
            GuestsHandler.Guest(server.newId(), "Ana", "Doe", groupId = family.id),
            GuestsHandler.Guest(server.newId(), "Ben", "Doe", groupId = family.id),
        )

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = AddGuestFragment.newInstance(event.id) {}
        dialog.show(activity.supportFragmentManager, "add_guest")

        waitUntil { dialog.list().adapter?.itemCount == 1 }

        val filter = dialog.requireView().findViewById<EditText>(R.id.add_guest_filter)
        filter.setText("Ana")
        filter.setText("Doe")
        dialog.rows()[0].performClick()
        waitUntil { dialog.list().adapter?.itemCount == 3 }
        assertEquals(listOf("Family (2)", "Ana Doe", "Ben Doe"), dialog.texts())
    }

    @Test
    fun aRestoredDialogStillListsTheEventsGuests() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Dinner", trackMeals = false, seatingChart = false)
        server.events += event
        server.guests += GuestsHandler.Guest(server.newId(), "Eva", "Roe")

        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        AddGuestFragment.newInstance(event.id) {}.show(controller.get().supportFragmentManager, "add_guest")
        shadowOf(Looper.getMainLooper()).idle()
        // The process is gone: a new activity is made from the saved state alone.
        val state = Bundle().also { controller.pause().stop().saveInstanceState(it) }
        val restored = Robolectric.buildActivity(FragmentActivity::class.java).setup(state).get()

        val dialog = restored.supportFragmentManager.findFragmentByTag("add_guest") as AddGuestFragment
        waitUntil { dialog.list().adapter?.itemCount == 1 }
        assertEquals(listOf(" (1)"), dialog.texts())
    }

    private fun AddGuestFragment.list() = requireView().findViewById<RecyclerView>(R.id.add_guest_list)

    private fun AddGuestFragment.rows(): List<View> = list().run {
        measure(0, 0); layout(0, 0, 1000, 2000)
        (0 until childCount).map { getChildAt(it) }
    }

    private fun AddGuestFragment.texts() =
        rows().map { (it.findViewById<TextView>(R.id.titleText) ?: it.findViewById(R.id.add_guest_name)).text.toString() }
}
