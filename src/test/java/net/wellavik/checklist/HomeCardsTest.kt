package net.wellavik.checklist

import app.card.state.ScreenState
import budget.BudgetListener
import checklist.ChecklistItemEntity
import checklist.viewmodel.CheckListCardViewModel
import net.wellavik.stubs.server.ChecklistHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeCardsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun checklistCardShowsTheTasksToDoAndCompletesOne() {
        val server = checklistServer()
        server.task("Send the invitations")
        val photographer = server.task("Book the photographer") { periodId = 2 }
        server.task("Choose the venue") { completed = true }
        val card = GlobalContext.get().get<CheckListCardViewModel>()

        card.fetchItems()
        // The result and the state after it are posted one after the other from the I/O thread.
        waitUntil { card.resultLiveData.value != null && card.state.value!!.value != ScreenState.Success2 }
        val checklist = card.resultLiveData.value!!.value
        assertEquals(3, checklist.numTotalTasks)
        assertEquals(1, checklist.numCompletedTasks)
        assertEquals(listOf("Send the invitations", "Book the photographer"), checklist.items.map { it.name })
        assertEquals(listOf(false, false), checklist.items.map { it.completed })
        assertEquals(ScreenState.Loading, card.state.value!!.value)

        card.updateItem(checklist.items[1])
        waitUntil { card.updateLiveData.value != null }
        assertTrue(card.updateLiveData.value!!.value.completed)
        assertTrue(photographer.completed)
    }

    @Test
    fun aTaskTheApiCannotCompleteStaysOpen() {
        val card = GlobalContext.get().get<CheckListCardViewModel>()
        val gone = ChecklistItemEntity(id = 999, name = "Removed meanwhile", completed = true, period = "-", url = "")

        card.updateItem(gone)
        waitUntil { card.updateLiveData.value != null }
        assertFalse(card.updateLiveData.value!!.value.completed)
    }

    @Test
    fun budgetCardShowsWhatTheBudgetIsEstimatedToCost() {
        val server = checklistServer()
        server.budgets += ChecklistHandler.Budget(server.newId(), "Flowers", 1, 250f)
        server.budgets += ChecklistHandler.Budget(server.newId(), "Band", 2, 1200.5f)
        val card = GlobalContext.get().get<BudgetListener>()

        card.get()
        waitUntil { card.resultLiveData.value != null }
        val budget = card.resultLiveData.value!!.value
        assertEquals("Budget", budget.title)
        assertEquals("1450.50 €", budget.estimatedCost?.value)
        assertEquals("0.00 €", budget.finalCost?.value)
        assertEquals("/tools/Budget", budget.buttonUrl)
        assertEquals("/img/budget@2x.jpg", budget.backgroundRetina)
    }
}
