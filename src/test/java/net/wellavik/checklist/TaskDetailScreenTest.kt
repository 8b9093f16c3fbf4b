package net.wellavik.checklist

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.navigation.PlannerNavigationController
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import org.junit.Assert.assertSame
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import app.resources3.StringRes
import checklist.taskdetail.TaskDetailFragment
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.check.CheckView
import net.wellavik.planner.ui.views.simpleimagetext.SimpleImageTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The task detail screen, opened as the main view model's openTaskDetail opens it (that opener is
 * not compiled): newInstance with the task id and the URL handler, added to the main screen's
 * container; on a task of the stand-in's checklist.
 */
@RunWith(RobolectricTestRunner::class)
class TaskDetailScreenTest {

    @After
    fun tearDown() = stopKoin()

    private fun open(taskId: Int): TaskDetailFragment {
        val fragment = TaskDetailFragment.newInstance(taskId) {}
        hostActivity().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun showsTheTasksFieldsAndCompletingItChangesItOnTheServer() {
        val task = checklistServer().task("Book the church") { description = "Pick a Saturday"; periodId = 2; categoryId = 1 }
        task.note = "Ask about flowers"
        val view = open(task.id).requireView()
        val title = view.findViewById<TextView>(R.id.task_detail_title)
        waitUntil { title.text.toString() == "Book the church" }

        fun text(id: Int) = view.findViewById<SimpleImageTextView>(id).text
        assertEquals("6 months before", text(R.id.task_detail_period))
        assertEquals("Ceremony", text(R.id.task_detail_category))
        assertEquals("Ask about flowers", text(R.id.task_detail_note))
        val check = view.findViewById<CheckView>(R.id.task_detail_check)
        assertFalse(check.isChecked())

        val complete = view.findViewById<TextView>(R.id.task_detail_complete)
        complete.performClick()
        waitUntil { task.completed && complete.text.toString() == view.context.getString(StringRes.taskDone) }
        assertTrue(check.isChecked())
    }

    @Test
    fun aStatusChangeTheServerRefusesLeavesTheTaskOpenAndCanBeTriedAgain() {
        val server = checklistServer()
        val task = server.task("Gone soon")
        val fragment = open(task.id)
        val view = fragment.requireView()
        waitUntil { view.findViewById<TextView>(R.id.task_detail_title).text.toString() == "Gone soon" }
        synchronized(server) { server.tasks.remove(task) }

        val complete = view.findViewById<TextView>(R.id.task_detail_complete)
        complete.performClick()
        waitUntil { fragment.presenter.viewState.value is ViewState.Error && complete.hasOnClickListeners() }
        assertFalse(view.findViewById<CheckView>(R.id.task_detail_check).isChecked())
        assertEquals(view.context.getString(StringRes.markAsDone), complete.text.toString())
    }

    class Home : Fragment(), DeepScreen

    @Test
    fun deletingTheTaskRemovesItAndLeavesTheScreen() {
        val server = checklistServer()
        val task = server.task("Hire a band")
        // The main screen's tab navigation, which the screen also goes back through; the main
        // screen gives it its fragment manager and container and adds the home tab.
        val activity = hostActivity()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val navigation = GlobalContext.get().get<PlannerNavigationController>()
        navigation.initFragmentManager(activity.supportFragmentManager, container.id)
        val home = Home()
        navigation.addMainTab(0, home)
        navigation.showHomeTab()
        val fragment = TaskDetailFragment.newInstance(task.id) {}
        navigation.addDeepScreen(fragment, tag = "taskDetailFragment")
        waitUntil { fragment.view != null }
        val view = fragment.requireView()
        waitUntil { view.findViewById<TextView>(R.id.task_detail_title).text.toString() == "Hire a band" }

        afterTapGuard()
        view.findViewById<View>(R.id.task_detail_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !fragment.isAdded }
        assertFalse(server.tasks.contains(task))
        assertSame(home, navigation.currentScreen)
    }
}
