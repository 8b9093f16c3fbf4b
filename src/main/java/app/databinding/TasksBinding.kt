package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import checklist.ui2.CardStateView
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewholder.layouts.CheckListCompletedLayout

/** View binding of the home screen's checklist card (layout/tasks_card.xml, checklist.ui2.ChecklistViewHolder). */
class TasksBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val tvProgress: TextView = root.findViewById(R.id.tasks_card_progress_text)
    val pbProgress: ProgressBar = root.findViewById(R.id.tasks_card_progress)
    val tvNextToDo: TextView = root.findViewById(R.id.tasks_card_next_to_do)
    val rvTasks: RecyclerView = root.findViewById(R.id.tasks_card_tasks)
    val lyCheckListCompleted: CheckListCompletedLayout = root.findViewById(R.id.tasks_card_completed)
    val lyNewTask: CheckListCompletedLayout = root.findViewById(R.id.tasks_card_new_task)
    val tvAction: TextView = root.findViewById(R.id.tasks_card_action)
    val lyState: CardStateView = root.findViewById(R.id.tasks_card_state)

    companion object {
        fun bind(view: View) = TasksBinding(view)
    }
}

/** View binding of the checklist card's completed layout (layout/check_list_completed_layout.xml). */
class CheckListCompletedLayoutBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val tvTitle: TextView = root.findViewById(R.id.check_list_completed_title)
    val tvSubtitle: TextView = root.findViewById(R.id.check_list_completed_subtitle)
    val actionView: View = root.findViewById(R.id.check_list_completed_action)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            CheckListCompletedLayoutBinding(inflater.inflate(R.layout.check_list_completed_layout, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}
