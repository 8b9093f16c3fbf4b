/*
 * Shows a full-screen dialog for searching a list of tasks. Text typed into the search field goes
 * to the view model's filter, and each task list the view model emits is passed to an injected
 * list adapter. The tasks come from newInstance, which fills a lazy list that the view model
 * receives as a parameter when it is first accessed. Checking a row toggles that task; tapping a
 * row closes the dialog and reports the task id through onTaskSelected. The keyboard opens on
 * resume and closes on pause, on dismiss and when the results list is dragged.
 */
package app.checklist.searchtasks

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.checklist.databinding.FiltersResponse
import app.checklist.searchtasks.adapter.SheetState
import app.messages.viewmodel.MessagesViewState
import app.resources3.LayoutRes
import app.resources3.StyleRes
import app.ui.feedback.OneShotEvent
import app.vendorsearch.showVendorSearch
import checklist.view.ChecklistPresenter
import checklist.view.ChecklistViewModel
import checklist.vendortasks.VendorTasksState
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.base.classes.ViewState
import flags.FeatureFlags
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SearchTasksFragment : DialogFragment() {

    /**
     * The view model is created on first access and receives the tasks list instance, so
     * newInstance must fill that list before anything touches searchViewModel.
     */
    private val searchViewModel: ChecklistPresenter by viewModel<ChecklistViewModel> {
        parametersOf(tasks)
    }

    private val adapter: SheetState by inject()

    private val flagSystemManager: FeatureFlags by inject()

    private val sharedViewModel: MessagesViewState by inject()

    /**
     * Set in onViewCreated and cleared in onDestroyView, so every member reads it with safe calls
     * and does nothing while there is no view.
     */
    private var binding: FiltersResponse? = null

    /**
     * Lazy and mutable so newInstance can add items right after construction, before the fragment
     * is attached.
     */
    private val tasks: MutableList<TaskItem> by lazy { mutableListOf() }

    var onTaskSelected: ((Int) -> Unit)? = null

    var onDismissAction: (() -> Unit)? = null

    companion object {

        /**
         * Injection of the adapter is resolved here by the setLegacyMode call, before any view
         * exists.
         */
        fun newInstance(tasks: List<TaskItem>, isLegacy: Boolean) = SearchTasksFragment().apply {
            this.tasks.addAll(tasks)
            this.adapter.setLegacyMode(isLegacy)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleRes.searchTasks)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.searchTasks, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Hides the keyboard while the binding still exists, and calls onDismissAction only if the
     * view model reports changes. It then dismisses and reports the id last. A null id, as from
     * the close button, reports no selection.
     */
    private fun dismissWithTask(id: Int? = null) {
        hideKeyboard()
        if (searchViewModel.isChanged) onDismissAction?.invoke()
        dismiss()
        id?.let { onTaskSelected?.invoke(it) }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        showKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before setupListeners, whose binding?.run would otherwise skip all
        // wiring.
        binding = FiltersResponse.bind(view)
        setupListeners()
        observeState()
        applyEdgeToEdgeInsets()
    }

    private fun hideKeyboard() {
        binding?.searchInput?.let { context?.hideKeyboard(it) }
    }

    private fun renderContent(content: ViewState.Content<*>) {
        // Only TaskListLoaded and VendorCategoryStatus values are acted on; any other content
        // value is ignored.
        when (content.value) {
            is VendorTasksState.TaskListLoaded -> {
                adapter.setTasks((content.value as VendorTasksState.TaskListLoaded).tasks)
            }
            is VendorTasksState.VendorCategoryStatus -> {
                val item = content.value as VendorTasksState.VendorCategoryStatus
                // Vendor search only opens for completed items that carry a category
                val vendorCategory = item.vendorCategory?.takeIf { item.completed }
                vendorCategory?.let { category ->
                    val searchCategory = VendorSearchCategory(category.categoryId, category.title, category.iconName, category.url)
                    // Both callbacks post their string to the shared messages state as a
                    // OneShotEvent, so each value is delivered once.
                    searchCategory.showVendorSearch(childFragmentManager, flagSystemManager.apiBaseUrl,
                        { sharedViewModel.bodyText.value = OneShotEvent(it) },
                        onLinkSelected = { _, url -> sharedViewModel.bodyText.value = OneShotEvent(url) })
                }
            }
        }
        (content.value as? VendorTasksState.TaskListLoaded)?.let { adapter.setTasks(it.tasks) }
    }

    private fun observeState() {
        // Observed with the fragment itself as lifecycle owner; Loading or other non-content
        // states are dropped by the safe cast.
        searchViewModel.viewState.observe(this) { state ->
            (state as? ViewState.Content<*>)?.let { renderContent(it) }
        }
    }

    private fun setupListeners() {
        binding?.run {
            closeButton.setSafeOnClickListener { dismissWithTask() }
            searchInput.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s.toString().let {
                        // Clearing the field to an empty string, e.g. deleting the last character,
                        // empties the results instead of filtering on an empty query.
                        if (it.isEmpty()) adapter.clear() else searchViewModel.filterTasks(it)
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun afterTextChanged(s: Editable?) = Unit
            })
            resultsList.let {
                with(adapter) {
                    // Listeners are installed on the adapter before it is attached to the list.
                    setOnTaskCheckListener { taskId -> searchViewModel.toggleTask(taskId) }
                    setOnTaskClickListener { taskId -> dismissWithTask(taskId) }
                    it.adapter = this
                }
            }
            resultsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Close the keyboard once the user starts dragging the results
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard()
                    }
                }
            })
        }
    }

    /**
     * Public so callers can reopen the keyboard. It does nothing when the binding or context is
     * null, as before onViewCreated or after onDestroyView.
     */
    fun showKeyboard() {
        binding?.searchInput?.let { context?.showKeyboard(it) }
    }
}
