package app.checklist.searchtasks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

/**
 * The search tasks dialog's results: one row a task, its check box showing whether it is done.
 * Ticking the box reports the task to the check listener, tapping the row to the click listener.
 */
class SheetState : RecyclerView.Adapter<SheetState.TaskHolder>() {

    private val tasks = mutableListOf<TaskItem>()
    private var onTaskCheck: ((Int) -> Unit)? = null
    private var onTaskClick: ((Int) -> Unit)? = null

    /** Whether the dialog was opened from the legacy checklist (no file says what it changes in a row). */
    var isLegacy: Boolean = false
        private set

    fun setLegacyMode(isLegacy: Boolean) {
        this.isLegacy = isLegacy
    }

    fun setTasks(tasks: List<TaskItem>) {
        this.tasks.clear()
        this.tasks.addAll(tasks)
        notifyDataSetChanged()
    }

    fun clear() = setTasks(emptyList())

    fun setOnTaskCheckListener(listener: (Int) -> Unit) {
        onTaskCheck = listener
    }

    fun setOnTaskClickListener(listener: (Int) -> Unit) {
        onTaskClick = listener
    }

    override fun getItemCount(): Int = tasks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TaskHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_task_item, parent, false))

    override fun onBindViewHolder(holder: TaskHolder, position: Int) {
        val task = tasks[position]
        holder.title.text = task.title
        holder.check.setOnClickListener(null)
        holder.check.isChecked = task.isCompleted
        holder.check.setOnClickListener { onTaskCheck?.invoke(task.taskId) }
        holder.itemView.setOnClickListener { onTaskClick?.invoke(task.taskId) }
    }

    class TaskHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.search_task_check)
        val title: TextView = view.findViewById(R.id.search_task_title)
    }
}
