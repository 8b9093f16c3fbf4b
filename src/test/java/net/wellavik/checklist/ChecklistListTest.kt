package net.wellavik.checklist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import checklist3.ChecklistFragment
import core.tree
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.check.CheckView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.appcompat.app.AppCompatActivity

@RunWith(RobolectricTestRunner::class)
class ChecklistListTest {

    @After
    fun tearDown() = stopKoin()

    /** The list, laid out (the test's window draws no frames). */
    private fun ChecklistFragment.list() = requireView().findViewById<RecyclerView>(R.id.checklistList).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    private fun ChecklistFragment.texts() =
        list().tree().filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }.filter { it.isNotEmpty() }

    private fun ChecklistFragment.viewWithText(text: String) =
        list().tree().filterIsInstance<TextView>().first { it.text.toString() == text }

    @Test
    fun loadsTheTasksInGroupsFiltersThemByStatusAndTicksOne() {
        val server = checklistServer()
        val cake = server.task("Order the cake")
        server.task("Send the invitations") { completed = true }
        server.task("Book the photographer") { periodId = 2 }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume()
        val activity = host.get().apply { setTheme(R.style.Theme_Wellavik) }
        val fragment = ChecklistFragment.create(null, {}, true) {}
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // One group a period, holding pending tasks only.
        waitUntil { fragment.texts().contains("6 months before") }
        assertEquals(listOf("12 months before", "6 months before"), fragment.texts().filter { it.endsWith("before") })

        // A group's tap shows its tasks.
        (fragment.viewWithText("12 months before").parent as View).performClick()
        waitUntil { fragment.texts().contains("Order the cake") }
        assertFalse(fragment.texts().contains("Send the invitations"))

        // Ticking a task completes it on the server; its group has no pending task left.
        // (the check's animation plays on a window: the host is shown)
        host.visible()
        (fragment.viewWithText("Order the cake").parent as View).tree().filterIsInstance<CheckView>().first().performClick()
        waitUntil { afterTapGuard(); cake.completed }
        waitUntil { !fragment.texts().contains("12 months before").also { if (it) afterTapGuard() } }

        // The status filter steps to the done tasks.
        fragment.list().tree().first { it.id == R.id.taskStatusFilter }.performClick()
        waitUntil { fragment.texts().contains("12 months before") }
        assertFalse(fragment.texts().contains("6 months before"))
    }
}
