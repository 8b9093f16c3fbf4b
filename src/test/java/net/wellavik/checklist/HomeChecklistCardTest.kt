package net.wellavik.checklist

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.databinding.TasksBinding
import app.ui.gesture.LayoutIds
import checklist.ChecklistEntity
import checklist.ui2.ChecklistViewHolder
import checklist.ui2.bindCard
import checklist.viewmodel.CheckListCardViewModel
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.check.CheckView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The home screen's checklist card, built as the home feed's adapter builds it
 * (homescreen/adapter/HomeScreenCardAdapter.kt, not compiled: the tasks card's layout bound with
 * TasksBinding, editable when the user is signed in) and bound with what the card's view model
 * loads from the stand-in's checklist.
 */
@RunWith(RobolectricTestRunner::class)
class HomeChecklistCardTest {

    @After
    fun tearDown() = stopKoin()

    private val card get() = GlobalContext.get().get<CheckListCardViewModel>()

    private fun load(card: CheckListCardViewModel): ChecklistEntity {
        card.fetchItems()
        waitUntil { card.resultLiveData.value != null }
        return card.resultLiveData.value!!.value
    }

    private fun holder(signedIn: Boolean): ChecklistViewHolder {
        val activity = hostActivity()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val inflated = LayoutInflater.from(activity).inflate(LayoutIds.tasksCard, parent, false)
        parent.addView(inflated)
        return ChecklistViewHolder(TasksBinding.bind(inflated), "complete", "checklist").apply { setEditable(signedIn) }
    }

    /** The card's task rows, laid out (the test's window draws no frames). */
    private fun ChecklistViewHolder.rows(): List<View> = viewBinding.rvTasks.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 4000)
        (0 until childCount).map(::getChildAt)
    }

    private fun View.name() = findViewById<TextView>(R.id.check_list_item_name).text.toString()

    @Test
    fun showsTheNextTasksAndTheirCheckCompletesOne() {
        val server = checklistServer()
        server.task("Send the invitations")
        val photographer = server.task("Book the photographer") { periodId = 2 }
        server.task("Choose the venue") { completed = true }
        val card = card
        val holder = holder(signedIn = true)

        holder.bindCard(load(card), onItemChecked = { card.updateItem(it) }, onItemSelected = {}, newTaskAction = {}, action = {})
        assertEquals(listOf("Send the invitations", "Book the photographer"), holder.rows().map { it.name() })
        assertEquals(1, holder.viewBinding.pbProgress.progress)
        assertEquals(3, holder.viewBinding.pbProgress.max)

        holder.rows()[1].findViewById<CheckView>(R.id.check_list_item_check).performClick()
        waitUntil { photographer.completed }
    }

    @Test
    fun signedOutTheCheckOpensTheTaskInsteadOfCompletingIt() {
        val task = checklistServer().task("Send the invitations")
        val opened = mutableListOf<String>()
        val holder = holder(signedIn = false)

        holder.bindCard(load(card), onItemChecked = { card.updateItem(it) }, onItemSelected = { opened += it }, newTaskAction = {}, action = {})
        holder.rows().single().findViewById<CheckView>(R.id.check_list_item_check).performClick()

        assertEquals(listOf("/tools/Checklist/task?idTarea=${task.id}"), opened)
        assertFalse(task.completed)
    }
}
