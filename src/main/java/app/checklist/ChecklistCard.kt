/*
 * Fills a checklist card with progress, then either the task list or an empty state, plus an
 * action button, and hands the items to a task adapter. The adapter and a single-permit semaphore
 * are built lazily, but construction already builds both. This is because init calls
 * setupTaskList, which asks for the adapter, and the adapter's factory asks for the semaphore. The
 * adapter takes the login state once at creation, and bindChecklist refreshes it on every bind.
 * The list's item animator calls the adapter's releaseUpdate whenever an item animation finishes.
 */
package app.checklist

import checklist2.CheckListCardAdapter as ChecklistAdapter
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.SinglePermitSemaphore
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import checklist.ChecklistEntity
import checklist.ChecklistItemEntity
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ChecklistCardBinding

internal class ChecklistCard(
    val binding: ChecklistCardBinding,
    private val isUserLogged: LiveData<Boolean>
) :
    SkeletonViewHolder(
        binding.root,
        binding.content,
        binding.root.resources.getDimensionPixelOffset(DimensRes.skeletonContentOffset)
    ) {

    private var onTitleChanged: ((String) -> Unit)? = null

    /**
     * Both lazies must stay declared above init, since init reaches them through setupTaskList.
     */
    private val stateHolder = lazy(::createStateHolder)

    private val adapter = lazy {
        createAdapter()
    }

    init {
        message = binding.root.context.getString(StringRes.checklistMessage)
        setupTaskList()
    }

    fun bindChecklist(checklist: ChecklistEntity, onAddNewTask: (() -> Unit)? = null) {
        updateProgress(checklist.numCompletedTasks, checklist.numTotalTasks)
        // Exactly one of the list and the empty state is shown, chosen by whether items is empty.
        binding.taskList.root.run { visibleOrGone(checklist.items.isNotEmpty()) }
        binding.emptyState.run {
            root.visibleOrGone(checklist.items.isEmpty())
            addNewTask.setText(checklist.buttonText)
            // isVisible reads the visibility set just above, so focus moves to the summary only
            // for an empty checklist.
            if (root.isVisible) binding.progressSection.summary.focusForAccessibility()
        }
        binding.actionButton.run {
            text = checklist.actionText
            setSafeOnClickListener {
                // onTitleChanged is read at click time, so a callback set after binding is still
                // used.
                onTitleChanged?.invoke(checklist.actionUrl)
            }
        }
        // A null onAddNewTask leaves the add button's existing listener untouched.
        onAddNewTask?.let { onClick ->
            binding.emptyState.addNewTask.setSafeOnClickListener { onClick() }
        }
        // Whether a tick completes the task or opens it follows the user's state at each bind.
        getAdapter().setUserLogged(isUserLogged.value == true)
        getAdapter().setItems(checklist.items)
    }

    fun getAdapter(): ChecklistAdapter = adapter.value

    fun getStateHolder(): SinglePermitSemaphore = stateHolder.value

    fun getIsUserLogged(): LiveData<Boolean> = isUserLogged

    private fun updateProgress(completed: Int, total: Int) {
        binding.apply {
            val progressStringRes = root.resources.getString(StringRes.checklistProgress, completed, total)
            progressSection.summary.text =
                if (completed == 0) "${root.resources.getString(StringRes.checklistProgressPrefix)} $progressStringRes" else progressStringRes
            progressSection.progressBar.apply {
                max = total
                progress = completed
            }
        }
    }

    private fun setupTaskList() {
        binding.taskList.recyclerView.apply {
            adapter = this@ChecklistCard.getAdapter()
            itemAnimator = object : DefaultItemAnimator() {
                override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
                    // Runs once for each view holder whose animation ends.
                    this@ChecklistCard.getAdapter().releaseUpdate()
                }
            }
        }
    }

    fun setOnTitleChanged(value: ((String) -> Unit)?) {
        onTitleChanged = value
    }

    fun setOnTaskChanged(value: ((ChecklistItemEntity) -> Unit)?) {
        getAdapter().setItemClickListener(value)
    }

    fun setOnTaskTitleChanged(value: ((String) -> Unit)?) {
        getAdapter().setLinkClickListener(value)
    }

    companion object {

        private fun createStateHolder() = SinglePermitSemaphore()

        private fun ChecklistCard.createAdapter(): ChecklistAdapter =
            ChecklistAdapter(
                getIsUserLogged().value == true,
                getStateHolder(),
            )
    }
}
