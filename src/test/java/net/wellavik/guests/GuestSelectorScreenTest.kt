package net.wellavik.guests

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.base.classes.ViewState
import eventdetail.EventDetailActions
import eventstate.EventDetailViewState
import guest.selector.GuestSelectorDialog
import guestlist.items.GuestListGroupItem
import net.wellavik.launcher.R
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GuestSelectorScreenTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun pickedGuestsAreRemovedFromTheEventThroughTheMenu() {
        val (server, event) = eventWithGuests()
        val selector = openSelector(event.id, sectionsOf(event))
        var finished = 0
        selector.dialog.setOnFinishListener { finished++ }

        selector.pick("Ana Doe")
        selector.deleteFromMenu()
        // With an event, the confirmation's positive button removes the guests from it.
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { finished == 1 }
        assertEquals(listOf(false, true), server.guests.map { event.id in it.status })
    }

    @Test
    fun withoutAnEventPickedGuestsAreDeleted() {
        val (server, event) = eventWithGuests()
        val selector = openSelector(null, sectionsOf(event))
        var deleted: List<String?> = emptyList()
        selector.dialog.setOnGuestsSelectedListener { guests -> deleted = guests.map { it.name } }

        selector.pick("Ben Roe")
        selector.deleteFromMenu()
        // Without an event the confirmation offers delete (its negative button) and dismiss only.
        val confirmation = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, button(confirmation, DialogInterface.BUTTON_POSITIVE).visibility)
        button(confirmation, DialogInterface.BUTTON_NEGATIVE).performClick()

        waitUntil { deleted.isNotEmpty() }
        assertEquals(listOf("Ben"), deleted)
        assertEquals(listOf("Ana"), server.guests.map { it.name })
    }

    @Test
    fun aRecreatedSelectorKeepsItsGuestsAndMenu() {
        val (_, event) = eventWithGuests()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        controller.setup()
        GuestSelectorDialog.newInstance(sectionsOf(event), event.id).show(controller.get().supportFragmentManager, "guest_selector")
        waitUntil { controller.get().supportFragmentManager.findFragmentByTag("guest_selector")?.view != null }
        controller.recreate()

        val selector = Selector(controller.get().supportFragmentManager.findFragmentByTag("guest_selector") as GuestSelectorDialog)
        selector.pick("Ana Doe")
        selector.deleteFromMenu()
    }

    private fun eventWithGuests(): Pair<GuestsHandler, GuestsHandler.Event> {
        noPendingDeepLink()
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Dinner", trackMeals = false, seatingChart = false)
        server.events += event
        server.guests += listOf(
            GuestsHandler.Guest(server.newId(), "Ana", "Doe").apply { status[event.id] = 0 },
            GuestsHandler.Guest(server.newId(), "Ben", "Roe").apply { status[event.id] = 0 },
        )
        return server to event
    }

    /** The event's guest list, as its screen hands it to the selector. */
    private fun sectionsOf(event: GuestsHandler.Event): List<GuestListGroupItem> {
        val detail = GlobalContext.get().get<EventDetailActions> { parametersOf(event.id) }
        val states = mutableListOf<ViewState>()
        detail.viewState.observeForever { states += it }
        detail.loadEventDetail()
        waitUntil { states.any { (it as? ViewState.Content<*>)?.value is EventDetailViewState.Loaded } }
        return states.firstNotNullOf { (it as? ViewState.Content<*>)?.value as? EventDetailViewState.Loaded }.guestsAndHeaders
    }

    private class Selector(val dialog: GuestSelectorDialog) {
        private fun rows(): List<View> = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            measure(0, 0); layout(0, 0, 1000, 2000)
            (0 until childCount).map { getChildAt(it) }
        }

        private fun row(name: String) = rows().firstOrNull { it.findViewById<TextView>(R.id.name)?.text == name }

        fun pick(name: String) {
            waitUntil { row(name) != null }
            row(name)!!.findViewById<View>(R.id.checkbox).performClick()
        }

        /** The menu's actions: move, then delete. */
        fun deleteFromMenu() {
            val menu = dialog.requireView().findViewById<GridLayout>(R.id.grid)
            assertEquals(2, menu.childCount)
            menu.getChildAt(1).performClick()
        }
    }

    private fun openSelector(eventId: Int?, sections: List<GuestListGroupItem>): Selector {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val dialog = GuestSelectorDialog.newInstance(sections, eventId)
        dialog.show(activity.supportFragmentManager, "guest_selector")
        return Selector(dialog)
    }

    private fun button(dialog: Dialog, which: Int): View =
        (dialog as androidx.appcompat.app.AlertDialog).getButton(which)
}
