package net.wellavik.guests

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.guest.seating.SeatingPlan
import guesttable.move.MoveTableDialog
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoveTableScreenTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aTappedTableTakesTheSelectedGuests() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Dinner", trackMeals = false, seatingChart = true).also { server.events += it }
        val small = GuestsHandler.Table(server.newId(), event.id, "Small", "round", 2, null)
        val big = GuestsHandler.Table(server.newId(), event.id, "Big", "round", 10, null)
        server.tables += listOf(small, big)
        val guests = (1..2).map { GuestsHandler.Guest(server.newId(), "Guest $it") }
        server.guests += guests
        val plan = SeatingPlan(
            event.id,
            guests.map { SeatingPlan.GuestSeat(it.id, null, selected = true) } + SeatingPlan.GuestSeat(server.newId(), small.id, selected = false),
            listOf(small, big).map { GuestTable(it.id, it.name, it.size, GuestTable.Type.ROUND) },
        )
        var closed = 0
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = MoveTableDialog.newInstance(plan) { closed++ }
        dialog.show(activity.supportFragmentManager, "move_table")

        val list = { dialog.requireView().findViewById<RecyclerView>(R.id.move_table_list) }
        fun rows(): List<View> = list().run {
            measure(0, 0); layout(0, 0, 1000, 2000)
            (0 until childCount).map { getChildAt(it) }
        }
        waitUntil { list().adapter?.itemCount == 5 }
        // The tables the two guests fit at (and the group's closing row), then those without
        // enough free seats.
        assertEquals(
            listOf("Big", "", "Not enough free seats", "Small"),
            rows().drop(1).map { (it.findViewById<TextView>(R.id.move_table_name) ?: it as TextView).text.toString() },
        )

        rows()[1].performClick()
        waitUntil { closed == 1 }
        assertEquals(listOf(big.id, big.id), guests.map { it.table[event.id] })
    }
}
