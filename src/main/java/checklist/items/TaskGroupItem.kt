/*
 * Turns one TaskGroup into an expandable header row, with TaskSubItems built from the group's
 * tasks as its children. The toast decides both the layout and the holder class: an empty toast
 * gives the date header, any other toast gives the toast header. getLayoutRes and createViewHolder
 * must test the toast in the same way so that layout and holder match.
 */
package checklist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.checklist.viewholders.ExpandableChecklistViewHolder
import checklist.viewholders.task.TaskDateViewHolder
import checklist.viewholders.task.TaskGroupToastViewHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractExpandableHeaderItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup

class TaskGroupItem(
    val taskGroup: TaskGroup
) : AbstractExpandableHeaderItem<ExpandableChecklistViewHolder, TaskSubItem>() {

    init {
        // Sub-items are mapped once here from the items list as it is now. Each gets hasDateRange
        // set to true when the group's subtitle is non-empty.
        subItems = taskGroup.items.map { it.createSubItem() }
        isSwipeable = false
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ExpandableChecklistViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        (adapter.getItem(position) as? TaskGroupItem)?.let {
            // Binds the group of the item found at the position, passing this item as the header.
            // A holder of any other class gets nothing bound.
            when (holder) {
                is TaskDateViewHolder -> holder.bind(it.taskGroup, this)
                is TaskGroupToastViewHolder -> holder.bind(it.taskGroup, this)
            }
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ExpandableChecklistViewHolder {
        // The enabled state is read from UserProvider each time a holder is created, not when the
        // item is built.
        isEnabled = UserProvider.isEnabled()
        // Groups with a toast message use their own header layout
        return if (taskGroup.toast.isEmpty()) {
            TaskDateViewHolder(view, adapter)
        } else {
            TaskGroupToastViewHolder(view, adapter)
        }
    }

    fun TaskItem.createSubItem(): TaskSubItem {
        return TaskSubItem(this, taskGroup.subtitle.isNotEmpty())
    }

    override fun equals(other: Any?): Boolean {
        return if (other is TaskGroupItem) {
            // Tasks are not compared. A group "Mon" with an empty subtitle and toast and three
            // tasks equals "Mon" with the same subtitle and toast and no tasks.
            taskGroup.title == other.taskGroup.title &&
                taskGroup.subtitle == other.taskGroup.subtitle &&
                taskGroup.toast == other.taskGroup.toast
        } else {
            false
        }
    }

    override fun getLayoutRes() = if (taskGroup.toast.isEmpty()) {
        TaskDateViewHolder.layoutRes()
    } else {
        TaskGroupToastViewHolder.layoutRes()
    }

    override fun hashCode(): Int {
        return taskGroup.title.hashCode() + taskGroup.subtitle.hashCode() + taskGroup.toast.hashCode()
    }
}
