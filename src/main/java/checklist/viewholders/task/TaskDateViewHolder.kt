package checklist.viewholders.task

import android.view.View
import android.widget.TextView
import app.checklist.viewholders.ExpandableChecklistViewHolder
import checklist.items.TaskGroupItem
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup

/**
 * A group's header: its title (a date or period) and, where the group spans a date range, its
 * subtitle.
 */
internal open class TaskDateViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    ExpandableChecklistViewHolder(view, adapter) {

    private val titleView: TextView? = view.findViewById(R.id.title)
    private val subtitleView: TextView? = view.findViewById(R.id.subtitle)

    open fun bind(taskGroup: TaskGroup, item: TaskGroupItem) {
        titleView?.text = taskGroup.title
        subtitleView?.text = taskGroup.subtitle
        subtitleView?.visibleOrGone(taskGroup.subtitle.isNotEmpty())
    }

    companion object {
        fun layoutRes() = R.layout.task_group_header
    }
}
