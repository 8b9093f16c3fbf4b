package home

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.card.state.ScreenState
import app.checklist.ChecklistCard
import checklist.viewmodel.CheckListCardViewModel
import databinding.ChecklistCardBinding
import net.wellavik.checklist.checklistServer
import net.wellavik.checklist.hostActivity
import net.wellavik.checklist.waitUntil
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.check.CheckView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The card-based home's checklist card: the next tasks the stand-in gives, a check completing one, the action opening the checklist. */
@RunWith(RobolectricTestRunner::class)
class ChecklistCardTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun checklistCardShowsTheNextTasksAndTheirCheckCompletesOne() {
        val server = checklistServer()
        server.task("Send the invitations")
        val photographer = server.task("Book the photographer") { periodId = 2 }
        server.task("Choose the venue") { completed = true }
        val card = GlobalContext.get().get<CheckListCardViewModel>()
        card.fetchItems()
        waitUntil { card.resultLiveData.value != null }
        val checklist = card.resultLiveData.value!!.value

        val activity = hostActivity()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val holder = ChecklistCard(ChecklistCardBinding.inflate(LayoutInflater.from(activity), parent, true), MutableLiveData(true))
        val opened = mutableListOf<String>()
        holder.state = ScreenState.Content
        holder.bindChecklist(checklist)
        holder.setOnTaskChanged { card.updateItem(it) }
        holder.setOnTitleChanged { opened += it }

        assertEquals(1 to 3, holder.binding.progressSection.progressBar.run { progress to max })
        val rows = holder.binding.taskList.recyclerView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, 4000)
            (0 until childCount).map(::getChildAt)
        }
        assertEquals(listOf("Send the invitations", "Book the photographer"), rows.map { it.findViewById<TextView>(R.id.check_list_item_name).text.toString() })
        rows[1].findViewById<CheckView>(R.id.check_list_item_check).performClick()
        waitUntil { photographer.completed }
        holder.binding.actionButton.performClick()
        assertEquals(listOf(checklist.actionUrl), opened)
    }
}
