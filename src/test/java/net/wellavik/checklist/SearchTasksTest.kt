package net.wellavik.checklist

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.checklist.searchtasks.SearchTasksFragment
import app.ids.VendorSearchDialog
import core.tree
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.stubs.server.ChecklistHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTasksTest {

    @After
    fun tearDown() = stopKoin()

    private fun ChecklistHandler.Task.item() = TaskItem(
        id, title, Category(7, "Photographers", "ic_photo", "/vendors/photographers"), 0, completed,
        isOverdue = false, isUserDefined = true, isEssential = false, isPostponed = false, banner = Banner(),
        showVendorSelector = showVendorSelector,
    )

    private fun SearchTasksFragment.results() = requireView().findViewById<RecyclerView>(R.id.search_tasks_results)

    /** Types [text] and waits for [count] results on screen. */
    private fun SearchTasksFragment.search(text: String, count: Int) {
        requireView().findViewById<EditText>(R.id.search_tasks_input).setText(text)
        waitUntil { results().adapter!!.itemCount == count && results().childCount == count }
        assertEquals(count, results().childCount)
    }

    @Test
    fun filtersTheTasksTicksOneAndReportsTheTappedOne() {
        val server = checklistServer()
        val cake = server.task("Order the cake")
        val photo = server.task("Book the photographer")
        val photos = server.task("Choose the photos for the album") { completed = true }
        val activity = hostActivity()
        var picked: Int? = null
        var changed = false
        val dialog = SearchTasksFragment.newInstance(listOf(cake, photo, photos).map { it.item() }, false).apply {
            onTaskSelected = { picked = it }
            onDismissAction = { changed = true }
        }
        dialog.show(activity.supportFragmentManager, "search")
        waitUntil { dialog.view != null }

        // Matched anywhere in the title, whatever the case.
        dialog.search("PHOTO", 2)
        val rows = dialog.results().tree()
        assertEquals(listOf("Book the photographer", "Choose the photos for the album"), rows.filterIsInstance<TextView>().filter { it !is CheckBox }.map { it.text.toString() })
        assertEquals(listOf(false, true), rows.filterIsInstance<CheckBox>().map { it.isChecked })

        // Ticking completes an open task and reopens a done one; the dialog stays open.
        rows.filterIsInstance<CheckBox>().forEach { it.performClick() }
        waitUntil { photo.completed && !photos.completed }
        assertFalse(cake.completed)

        // Emptying the search clears the results.
        dialog.search("", 0)

        // A tapped task closes the dialog, reports the change, then the task.
        dialog.search("cake", 1)
        dialog.results().getChildAt(0).performClick()
        assertEquals(cake.id, picked)
        assertTrue(changed)
        waitUntil { activity.supportFragmentManager.findFragmentByTag("search") == null }
        assertNull(activity.supportFragmentManager.findFragmentByTag("search"))
    }

    @Test
    fun aFailedTickLeavesTheTaskAsItWasAndADoneVendorTaskOpensTheVendorSearch() {
        val server = checklistServer()
        val photo = server.task("Book the photographer") { showVendorSelector = true }
        val gone = server.task("Send the invitations")
        val activity = hostActivity()
        var changed = false
        val items = listOf(photo, gone).map { it.item() }
        val dialog = SearchTasksFragment.newInstance(items, false).apply { onDismissAction = { changed = true } }
        server.tasks.remove(gone)
        dialog.show(activity.supportFragmentManager, "search")
        waitUntil { dialog.view != null }

        // The API no longer knows this task: its box goes back to unticked.
        dialog.search("invitations", 1)
        val box = dialog.results().tree().filterIsInstance<CheckBox>().single()
        box.performClick()
        assertTrue(box.isChecked)
        waitUntil { !dialog.results().tree().filterIsInstance<CheckBox>().single().isChecked }
        assertFalse(items[1].isCompleted)

        // Done, a task with a vendor category opens the vendor search for it.
        dialog.search("photographer", 1)
        dialog.results().tree().filterIsInstance<CheckBox>().single().performClick()
        waitUntil { dialog.childFragmentManager.findFragmentByTag(VendorSearchDialog::class.java.simpleName) != null }
        assertTrue(photo.completed)

        // Closed, the dialog reports that a task changed.
        afterTapGuard()
        dialog.requireView().findViewById<android.view.View>(R.id.search_tasks_close).performClick()
        assertTrue(changed)
    }
}
