package net.wellavik.checklist

import checklist.event.ChecklistAction
import checklist.event.ChecklistFailure
import checklist.taskdetail2.TaskDetailView
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.stubs.server.ChecklistHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The task detail's view model, resolved from the app's Koin modules as the task detail screen
 * resolves it (the screen and its opener, the main view model's openTaskDetail, are not compiled),
 * on a task of the stand-in's checklist.
 */
@RunWith(RobolectricTestRunner::class)
class TaskDetailTest {

    @After
    fun tearDown() = stopKoin()

    /** The task detail's view model with every state it shows, in order. */
    private class Opened(val view: TaskDetailView) {
        val states = mutableListOf<ViewState>()
        init { view.viewState.observeForever { states += it } }

        /** Waits for the next state that [done] accepts, after [before] states, and gives it. */
        fun next(before: Int = states.size, done: (ViewState) -> Boolean): ViewState {
            waitUntil { states.drop(before).any(done) }
            return states.drop(before).first(done)
        }

        fun <T> after(action: TaskDetailView.() -> Unit, type: Class<T>): T {
            val before = states.size
            view.action()
            return type.cast((next(before) { it is ViewState.Error || type.isInstance((it as? ViewState.Content<*>)?.value) } as? ViewState.Content<*>)?.value)
        }

        fun detail() = after({}, ChecklistAction.Detail::class.java).detail
    }

    private fun open(task: ChecklistHandler.Task) = open(task.id)

    private fun open(taskId: Int) = Opened(GlobalContext.get().get<TaskDetailView>()).apply {
        view.setTaskId(taskId)
        view.loadTaskDetail()
    }

    @Test
    fun opensATaskOfTheListAndShowsItsFields() {
        val server = checklistServer()
        val task = server.task("Book the church") { description = "Pick a Saturday"; periodId = 2; categoryId = 1 }
        task.note = "Ask about flowers"

        val detail = open(task).detail().taskDetail
        assertEquals(task.id, detail.taskId)
        assertEquals("Book the church", detail.title)
        assertEquals("Pick a Saturday", detail.description)
        assertEquals("Ask about flowers", detail.note)
        assertEquals("Ceremony", detail.category.text)
        assertEquals("6 months before", detail.period.text)
        assertFalse(detail.isCompleted)
    }

    @Test
    fun completingAndReopeningChangesTheTaskOnTheServer() {
        val task = checklistServer().task("Send the invitations")
        val detail = open(task).apply { detail() }

        assertEquals(ChecklistAction.Item(true, null), detail.after({ markComplete() }, ChecklistAction.Item::class.java))
        assertTrue(task.completed)
        assertEquals(ChecklistAction.Item(false, null), detail.after({ markIncomplete() }, ChecklistAction.Item::class.java))
        assertFalse(task.completed)
    }

    @Test
    fun aCompletedTaskThatAsksForAVendorHandsOnItsCategory() {
        val task = checklistServer().task("Find a photographer") { showVendorSelector = true }
        val detail = open(task).apply { detail() }

        val item = detail.after({ markComplete() }, ChecklistAction.Item::class.java)
        assertEquals(1, item.vendorCategory?.categoryId)
        assertEquals("Ceremony", item.vendorCategory?.title)
        assertTrue(task.completed)
    }

    @Test
    fun theNoteIsSavedAndAnEmptyNoteClearsIt() {
        val task = checklistServer().task("Choose the menu")
        val detail = open(task).apply { detail() }

        assertEquals(ChecklistAction.Refresh, detail.after({ addNote("Vegetarian option") }, ChecklistAction.Refresh::class.java))
        assertEquals("Vegetarian option", task.note)
        assertEquals(ChecklistAction.Reset, detail.after({ addNote("") }, ChecklistAction.Reset::class.java))
        assertEquals("", task.note)
    }

    @Test
    fun aBudgetItemAndAVendorCategoryAreLinkedAndUnlinked() {
        val server = checklistServer()
        val task = server.task("Order the cake")
        val cake = ChecklistHandler.Budget(server.newId(), "Wedding cake", 2, 350f).also { server.budgets += it }
        val detail = open(task).apply { detail() }

        assertEquals("Wedding cake", detail.after({ linkBudget(cake.id) }, ChecklistAction.Detail::class.java).detail.relatedBudget.title)
        assertEquals(cake.id, task.budgetId)
        detail.after({ unlinkBudget() }, ChecklistAction.Detail::class.java)
        assertNull(task.budgetId)
        detail.after({ linkCategory(7) }, ChecklistAction.Detail::class.java)
        assertEquals(7, task.vendorCategoryId)
        detail.after({ unlinkCategory() }, ChecklistAction.Detail::class.java)
        assertNull(task.vendorCategoryId)
    }

    @Test
    fun deletingTheTaskRemovesItAndDismissesTheScreen() {
        val server = checklistServer()
        val task = server.task("Hire a band")
        val detail = open(task).apply { detail() }

        assertEquals(ChecklistAction.Dismiss, detail.after({ deleteTask() }, ChecklistAction.Dismiss::class.java))
        assertFalse(server.tasks.contains(task))
    }

    @Test
    fun failuresAreReportedAsTheScreensFailures() {
        val server = checklistServer()
        val task = server.task("Gone soon")
        val detail = open(task).apply { detail() }
        synchronized(server) { server.tasks.remove(task) }

        val before = detail.states.size
        detail.view.markComplete()
        val error = (detail.next(before) { it is ViewState.Error } as ViewState.Error).error
        assertEquals(ChecklistFailure.StatusNotChanged(false, (error as ChecklistFailure).cause), error)

        val linked = detail.states.size
        detail.view.linkBudget(12345)
        assertTrue((detail.next(linked) { it is ViewState.Error } as ViewState.Error).error is ChecklistFailure.BudgetNotLinked)

        val missing = open(999_999)
        assertTrue((missing.next(0) { it is ViewState.Error } as ViewState.Error).error is ChecklistFailure.DetailNotFound)
    }
}
