package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.R
import androidx.viewbinding.ViewBinding

/**
 * View binding of res/layout/checklist_card.xml (the card of `app.checklist.ChecklistCard`: the
 * skeleton, the progress, the task list or the empty state, and the action), as the card names it.
 */
class ChecklistCardBinding private constructor(
    private val rootView: View,
    val content: View,
    val progressSection: ProgressSection,
    val taskList: TaskList,
    val emptyState: EmptyState,
    val actionButton: TextView,
) : ViewBinding {

    class ProgressSection(val summary: TextView, val progressBar: ProgressBar)

    class TaskList(val root: View, val recyclerView: RecyclerView)

    class EmptyState(val root: View, val addNewTask: TextView)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChecklistCardBinding =
            bind(inflater.inflate(R.layout.checklist_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = ChecklistCardBinding(
            view,
            view.findViewById(R.id.checklist_card_content),
            ProgressSection(view.findViewById(R.id.checklist_card_summary), view.findViewById(R.id.checklist_card_progress)),
            TaskList(view.findViewById(R.id.checklist_card_task_list), view.findViewById(R.id.checklist_card_tasks)),
            EmptyState(view.findViewById(R.id.checklist_card_empty), view.findViewById(R.id.checklist_card_add_task)),
            view.findViewById(R.id.checklist_card_action),
        )
    }
}
