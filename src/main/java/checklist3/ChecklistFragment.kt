package checklist3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import checklist.items.ChecklistAdapter
import checklist.items.ChecklistPlaceholderItem
import checklist.items.HeaderItem
import checklist.items.PostponedBannerItem
import checklist.items.TaskFilterItem
import checklist.state.ChecklistViewModel
import checklist.state.TaskState
import checklist.state.TasksViewModel
import checklist.status.TaskStatus
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import fab.FabConfiguration
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import postponed.dialog.PostponedTaskDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import providers.InboxNavigator

/**
 * The checklist tab: the task list with its progress header, category and status filters, the
 * postponed-tasks banner (a tap shows the postponed tasks) and the task groups. A tapped task opens
 * its detail through the main screen's navigator (parent); a tick completes or reopens a task, a
 * left swipe deletes it; pull to refresh loads the list again.
 */
class ChecklistFragment : Fragment(), DeepScreen {

    private val viewModel: TasksViewModel by viewModel<ChecklistViewModel>()

    private var parent: Any? = null
    private var onAction: ((String?) -> Unit)? = null
    private var loadOnStart: Boolean = true
    private var onFabChanged: ((FabConfiguration) -> Unit)? = null

    private val selectedCategory = MutableLiveData<String>()
    private var adapter: ChecklistAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.checklist_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.checklistRefresh)
        val list = view.findViewById<RecyclerView>(R.id.checklistList)
        adapter = ChecklistAdapter(
            items = listOf(ChecklistPlaceholderItem()),
            onTaskClickedAction = { taskId ->
                viewModel.trackEvent("checklist", "task")
                (parent as? InboxNavigator)?.getTaskFragment(taskId)
            },
            onCheckClickedAction = { taskId, completed -> viewModel.setTaskCompleted(taskId, completed) },
            onTaskSwipedRightAction = { taskId, _ -> viewModel.toggleTask(taskId) },
            onTaskSwipedLeftAction = { taskId, _ -> viewModel.deleteTask(taskId) },
            requestOpenUrlAction = { url -> onAction?.invoke(url) },
            pullToRefreshLayout = refresh
        )
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        refresh.setOnRefreshListener { viewModel.reload() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            refresh.isRefreshing = false
            when (state) {
                is ViewState.Content<*> -> when (val content = state.value) {
                    is TaskState.GroupsFiltered -> showGroups(content.groups, content.animateItems)
                    is TaskState.TaskChanged -> showGroups(content.groups, true)
                    is TaskState.TaskDeleted -> showGroups(content.groups, true)
                    is TaskState.TasksFilteredByCategory -> showGroups(content.groups, true)
                    else -> Unit
                }
                else -> Unit
            }
        }
        if (loadOnStart) viewModel.getAllTasks()
    }

    override fun onResume() {
        super.onResume()
        onFabChanged?.invoke(FabConfiguration(navbarVisible = true, fabButton = true))
    }

    @Suppress("UNCHECKED_CAST")
    private fun showGroups(groups: List<IFlexible<*>>, animate: Boolean) {
        val items = mutableListOf<IFlexible<*>>()
        items.add(HeaderItem(viewModel.header as LiveData<Header>))
        items.add(
            TaskFilterItem(
                viewModel.getCategories(),
                selectedCategory,
                { item -> onCategorySelected(item.id, item.title) },
                viewModel.getStatusLiveData(),
                { onStatusFilterClicked() }
            )
        )
        viewModel.getPostponedBanner()?.let { items.add(PostponedBannerItem(it, ::showPostponedTasks, null)) }
        items.addAll(groups)
        adapter?.updateItems(items, animate)
    }

    /** The postponed tasks; once added, the list loads again. */
    private fun showPostponedTasks() =
        PostponedTaskDialog.newInstance { viewModel.reload() }.show(childFragmentManager, PostponedTaskDialog::class.java.simpleName)

    private fun onCategorySelected(index: Int, title: String) {
        // Index 0 is the filter bar's "all" entry.
        val category = title.takeIf { index > 0 }
        category?.let { selectedCategory.value = it }
        viewModel.filterByCategory(category)
    }

    /**
     * Steps through the status filters: pending, done, all.
     */
    private fun onStatusFilterClicked() {
        val next = when (viewModel.getStatusLiveData().value) {
            TaskStatus.TODO -> TaskStatus.DONE
            TaskStatus.DONE -> TaskStatus.ALL
            else -> TaskStatus.TODO
        }
        viewModel.filterTasksByStatus(next)
    }

    companion object {
        fun create(
            parent: Any?,
            onAction: (String?) -> Unit,
            loadOnStart: Boolean,
            onFabChanged: (FabConfiguration) -> Unit
        ): ChecklistFragment = ChecklistFragment().also {
            it.parent = parent
            it.onAction = onAction
            it.loadOnStart = loadOnStart
            it.onFabChanged = onFabChanged
        }
    }
}
