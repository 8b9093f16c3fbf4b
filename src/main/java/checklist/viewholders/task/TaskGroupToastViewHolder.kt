package checklist.viewholders.task

import android.view.View
import android.widget.TextView
import checklist.items.TaskGroupItem
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup

/**
 * A group's header that also shows the group's toast message under its title.
 */
internal class TaskGroupToastViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    TaskDateViewHolder(view, adapter) {

    private val toastView: TextView? = view.findViewById(R.id.toast)

    override fun bind(taskGroup: TaskGroup, item: TaskGroupItem) {
        super.bind(taskGroup, item)
        toastView?.text = taskGroup.toast
    }

    companion object {
        fun layoutRes() = R.layout.task_group_toast
    }
}
