package net.wellavik.guests

import app.guest.seating.MoveResult
import app.guest.seating.SeatingPlan
import app.guestlist.movetable.MoveTableContract
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.table.TableEditor
import guestlist.table.viewstate.TableContent
import guestlist.table.viewstate.TableViewModelError
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TableTest {

    @After
    fun tearDown() = stopKoin()

    private val server = guestServer()
    private val event = GuestsHandler.Event(server.newId(), "Dinner", trackMeals = false, seatingChart = true)
        .also { server.events += it }

    private fun editor(tableId: Int?, seated: Int?) =
        GlobalContext.get().get<TableEditor> { parametersOf(event.id, tableId, seated) }

    private fun TableEditor.content(): Any? = (getViewState().value as? ViewState.Content<*>)?.value

    @Test
    fun addsEditsAndDeletesATable() {
        val add = editor(null, null)
        add.setTableType(GuestTable.Type.SQUARE)
        add.saveTable("Table one", 8)
        waitUntil { add.content() is TableContent.Table }
        val table = server.tables.single()
        assertEquals(listOf("Table one", "square", 8), listOf(table.name, table.type, table.size))

        val edit = editor(table.id, 2)
        edit.saveTable("Head table", 10)
        waitUntil { edit.content() is TableContent.Table }
        assertEquals("Head table", server.tables.single().name)

        edit.deleteTable()
        waitUntil { edit.content() == TableContent.Deleted }
        assertTrue(server.tables.isEmpty())
    }

    @Test
    fun refusesAShortNameOrTooFewSeats() {
        val editor = editor(null, 6)
        val error = { (editor.getViewState().value as? ViewState.Error)?.error }
        editor.saveTable("T1", 8)
        waitUntil { error() is TableViewModelError.InvalidName }
        editor.saveTable("Table", 4)
        waitUntil { error() is TableViewModelError.TooManyGuests }
        assertTrue(server.tables.isEmpty())
    }

    @Test
    fun movesTheSelectedGuestsToATableWithEnoughSeats() {
        val small = GuestsHandler.Table(server.newId(), event.id, "Small", "round", 2, null)
        val big = GuestsHandler.Table(server.newId(), event.id, "Big", "round", 10, null)
        server.tables += listOf(small, big)
        val guests = (1..3).map { GuestsHandler.Guest(server.newId(), "Guest $it") }
        server.guests += guests
        val plan = SeatingPlan(
            event.id,
            guests.map { SeatingPlan.GuestSeat(it.id, null, selected = it != guests.last()) } +
                SeatingPlan.GuestSeat(server.newId(), small.id, selected = false),
            listOf(small, big).map { GuestTable(it.id, it.name, it.size, GuestTable.Type.ROUND) },
        )
        val viewModel = GlobalContext.get().get<MoveTableContract> { parametersOf(plan) }
        val states = mutableListOf<ViewState>()
        viewModel.viewState.subscribe { states += it }

        // Two guests selected: the small table has one free seat left, the big one ten.
        assertEquals(listOf("Big"), viewModel.tableInfo.availableTableList.map { it.name })
        assertEquals(listOf(1), viewModel.tableInfo.unavailableTableList.map { it.availableSites })

        viewModel.submitMove()
        assertTrue((states.last() as ViewState.Error).error is MoveResult.NotSelected)

        viewModel.selectTable(big.id)
        viewModel.submitMove()
        waitUntil { states.last() is ViewState.Content<*> }
        assertEquals(listOf(big.id, big.id, null), guests.map { it.table[event.id] })
    }
}
