/*
 * Card holder for a checklist. It shows a title, a progress line and bar, and either the task list
 * or a completed layout. The holder owns a lazily created CheckListCardAdapter that shares its
 * SinglePermitSemaphore, and the adapter's item animator hands updates back through releaseUpdate.
 * Callers set the callbacks, items and progress through the setters. After changing the items they
 * call refreshAdapter.
 */
package checklist.ui2

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.TasksBinding as ChecklistCardBinding
import app.keyboard.SinglePermitSemaphore
import app.ui.gesture.StringResources
import checklist.ChecklistItemEntity
import checklist2.CheckListCardAdapter
import com.bravatec.android.lib.android.extensions.visibleOrGone

class ChecklistViewHolder(
    val viewBinding: ChecklistCardBinding,
    val completeChecklistTrackingEvent: String,
    val checklistTrackingEvent: String,
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * The same semaphore instance is passed to the adapter, so the holder and adapter share one
     * permit.
     */
    private val completedState: SinglePermitSemaphore by lazy { createState() }
    val adapter: CheckListCardAdapter by lazy { createAdapter() }
    val state: SinglePermitSemaphore get() = completedState
    private var editable: Boolean = false
    private var clickAction: (() -> Unit)? = null
    private var hasTasks: Boolean = false
    private var uiState: ScreenState = ScreenState.Empty

    init {
        // A title click runs clickAction, while a click on the completed layout runs the action
        // stored on that view.
        viewBinding.tvAction.setOnClickListener { onNewTaskClicked(it) }
        viewBinding.lyCheckListCompleted.setOnClickListener { onCompletedClicked(it) }
        // Reading adapter here creates it during construction, while editable is still false.
        setupRecyclerView(viewBinding.rvTasks, adapter)
    }

    private fun onNewTaskClicked(view: View) {
        clickAction?.invoke()
    }

    private fun onCompletedClicked(view: View) {
        completedAction?.invoke()
    }

    private fun createAdapter(): CheckListCardAdapter {
        // editable is false here, so any later change has to go through setEditable.
        return CheckListCardAdapter(editable, state)
    }

    private fun createState(): SinglePermitSemaphore {
        return SinglePermitSemaphore()
    }

    fun removeItem(idSech: Int) {
        adapter.removeItem(idSech)
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    fun setupRecyclerView(recyclerView: RecyclerView, checklistAdapter: CheckListCardAdapter) {
        recyclerView.adapter = checklistAdapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                1,
            ),
        )
        // Each finished item animation calls releaseUpdate on this same adapter.
        recyclerView.itemAnimator = ChecklistItemAnimator(checklistAdapter)
    }

    fun setItems(checklistItems: List<ChecklistItemEntity>) {
        adapter.setItems(checklistItems)
    }

    fun setClickAction(action: (() -> Unit)?) {
        clickAction = action
    }

    fun setTitle(title: String?) {
        viewBinding.tvAction.text = title
    }

    /**
     * Both the text and the bar are updated. For example, current 0 and max 5 gives the bolded
     * first-task hint followed by the progress string, while current 2 gives only the progress
     * string.
     */
    fun bindProgress(current: Int, max: Int) = viewBinding.run {
        val context = itemView.context
        context?.run {
            val progressText = getString(StringResources.checklist_progress, current, max)
            // While nothing is completed, the first-task hint is prefixed in bold
            tvProgress.text = if (current == 0) {
                val firstTaskTv = getString(StringResources.checklist_first_task)
                val progress = "$firstTaskTv $progressText"
                SpannableStringBuilder(progress).apply {
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        progress.indexOf(firstTaskTv),
                        progress.indexOf(firstTaskTv) + firstTaskTv.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            } else {
                progressText
            }
        }
        // The max is set before the progress, so a new progress above the old max is not clamped.
        // For example, with an old max of 3, a new max of 5 and progress 4, setting progress first
        // would leave it at 3.
        setProgressMax(max)
        setProgress(current)
    }

    fun setTasksVisible(visible: Boolean) {
        // The task list and the completed layout are mutually exclusive, and the next-to-do label
        // follows the list.
        hasTasks = visible
        viewBinding.apply {
            tvNextToDo.visibleOrGone(hasTasks)
            rvTasks.visibleOrGone(hasTasks)
            lyCheckListCompleted.visibleOrGone(!hasTasks)
        }
    }

    fun setProgressMax(max: Int) {
        viewBinding.pbProgress.max = max
    }

    fun setProgress(progress: Int) {
        viewBinding.pbProgress.progress = progress
    }

    fun setCompletedAction(action: (() -> Unit)?) {
        // The action is stored on the view itself, and completedAction reads it back from there.
        viewBinding.lyCheckListCompleted.action = action
    }

    fun setNewTaskAction(action: (() -> Unit)?) {
        // This targets lyNewTask, which is separate from the title click that clickAction handles.
        viewBinding.lyNewTask.action = action
    }

    fun setOnItemChecked(listener: ((ChecklistItemEntity) -> Unit)?) {
        adapter.setItemClickListener(listener)
    }

    fun setOnItemSelected(listener: ((String) -> Unit)?) {
        adapter.setLinkClickListener(listener)
    }

    fun setUiState(state: ScreenState) {
        uiState = state
        viewBinding.apply {
            lyState.setState(state)
        }
    }

    val completedAction: (() -> Unit)?
        get() = viewBinding.lyCheckListCompleted.action

    val isEditable: Boolean get() = editable

    /**
     * The flag is pushed to the adapter and every row is rebound, so visible rows pick up the new
     * mode.
     */
    fun setEditable(editable: Boolean) {
        this.editable = editable
        adapter.setUserLogged(editable)
        adapter.notifyDataSetChanged()
    }
}
