/*
 * Hosts a Compose screen in a dialog for creating a new task or editing a given one, and closes
 * once the view model reports a loaded task. `newInstance` keeps the task in a plain field.
 * `onViewCreated` hands that task to the view model on a fresh start, sets up the Compose content,
 * and starts collecting view states while the fragment is at least STARTED. It then asks the view
 * model to load the form. `ViewStateCollector` routes each state back into the fragment. Error
 * states either close the dialog or show an alert, and a `TaskLoaded` content passes its task id
 * to the listener before dismissing.
 */
package checklist.managetask

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import app.checklist.managetask.ManageNewTaskScreen
import app.resources3.ColorRes
import app.resources3.StringRes
import app.ui.toolbar.BaseDialogFragment

import checklist.databinding.MoreMenuView
import checklist.taskview.model.ManageTaskErrorResponse as ManageTaskError
import checklist.taskview.model.ManageTaskViewState
import checklist.taskview.ManageTaskViewModel

import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.navigation.interfaces.DeepScreen


import com.google.android.material.appbar.AppBarLayout

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail

import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.ui.res.colorResource

class ManageTaskFragment : BaseDialogFragment(), DeepScreen {

    companion object {
        /**
         * The task lives only in a field, not in the arguments, so a fragment recreated by the
         * system starts with it null; null also means a new task.
         */
        fun newInstance(task: TaskDetail?): ManageTaskFragment {
            return ManageTaskFragment().apply {
                taskDetail = task
            }
        }

        @Composable
        fun composeScreen(fragment: ManageTaskFragment, view: ComposeView) {
            // The padding for system bars and the IME keeps the form clear of the status bar, the
            // navigation bar and the on-screen keyboard.
            Surface(
                modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.systemBars).imePadding(),
                color = colorResource(ColorRes.background),
                content = {
                    composeTaskActions(fragment, view)
                }
            )
        }

        @Composable
        fun composeTaskActions(fragment: ManageTaskFragment, view: ComposeView) {
            val viewModel: ManageTaskViewModel = fragment.viewModel
            // The title comes from the view model's task detail rather than the field, so it stays
            // right after recreation: null gives the new-task title, anything else the edit title.
            val toolbarTitle = if (viewModel.getTaskDetail() == null) fragment.getString(StringRes.newTaskTitle) else fragment.getString(StringRes.editTaskTitle)
            // Back goes through `close()` with no id, so the listener is not called.
            ManageNewTaskScreen(
                viewModel,
                title = toolbarTitle,
                onBackClicked = { fragment.close() }
            )
        }
    }

    /**
     * The view model is resolved by Koin and outlives configuration changes, which is why the task
     * detail need only be pushed into it once.
     */
    private val viewModel: ManageTaskViewModel by viewModel<ManageTaskViewModel>()
    /**
     * Non-null only between `onCreateView` and `onDestroyView`; callers use `?.let` so nothing
     * happens outside that window.
     */
    var binding: MoreMenuView? = null
    /**
     * Gets the id of the loaded task; it stays null unless a caller sets it.
     */
    private var onTaskSelected: ((Int) -> Unit)? = null
    private var taskDetail: TaskDetail? = null

    override val appBarLayout: AppBarLayout? = null

    override fun isExpanded() = false

    // Public method to set callback
    fun setOnTaskSelectedListener(listener: ((Int) -> Unit)?) {
        this.onTaskSelected = listener
    }

    // Notifies the selected task, if any, and dismisses
    private fun close(taskId: Int? = null) {
        // The keyboard is hidden while the view still exists, before `dismiss` tears it down.
        binding?.let { hideKeyboardFor(it) }

        // Only a non-null id reaches the listener; a back press or a fetch failure just dismisses.
        taskId?.let {
            onTaskSelected?.invoke(
                taskId
            )
        }

        dismiss()
    }

    fun hideKeyboardFor(moreMenuView: MoreMenuView) {
        // A detached fragment has no context, so the keyboard is then left alone.
        context?.let {
            it.hideKeyboard(moreMenuView.root)
        }
    }

    private fun collectStates() {
        lifecycleScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and restarts on
            // return, so no state is handled while it is stopped; null states are skipped.
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                viewModel.getState().filterNotNull().collect(ViewStateCollector(this@ManageTaskFragment))
            }
        }
    }

    private fun setupComposeView(binding: MoreMenuView) = with(binding) {
        // The composition is disposed with the view tree's lifecycle, which follows the fragment's
        // view rather than window attach and detach.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            composeScreen(this@ManageTaskFragment, composeView)
        }
    }

    private fun showError(error: Throwable?) {
        // A failed fetch leaves silently, and creation and update failures each get their own
        // message; any other throwable, including null, is ignored.
        when (error) {
            is ManageTaskError.FetchFailed -> close()
            is ManageTaskError.CreationFailed -> showErrorDialog(StringRes.failedMessage)
            is ManageTaskError.UpdateFailed -> showErrorDialog(StringRes.otherFailureMessage)
        }
    }

    fun showErrorDialog(messagesResId: Int) {
        context?.let {
            // The alert has only a positive button, which just dismisses the alert and leaves the
            // fragment open.
            it.buildAlertDialog(
                title = StringRes.errorDialogTitle,
                message = messagesResId,
                positiveButton = AlertDialogButton(
                    title = StringRes.errorDialogButton,
                    listener = { alertDialogInterface: DialogInterface, _: Int ->
                        alertDialogInterface.dismiss()
                    }
                )
            ).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored for `setupComposeView` and the keyboard helpers, and its root
        // becomes the fragment's view.
        binding = MoreMenuView.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // It is cleared when the view goes away so the fragment holds no view references while it
        // has no view.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // The keyboard is hidden whenever the fragment pauses, not only on close.
        binding?.let { hideKeyboardFor(it) }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the field is null again, so pushing it would wipe the task the view model
        // kept.
        if (savedInstanceState == null) {
            viewModel.setTaskDetail(taskDetail)
        }
        binding?.let { binding ->
            setupComposeView(binding)
        }
        collectStates()
        // The form is loaded on every view creation, including after recreation.
        viewModel.loadTaskForm()
        applyEdgeToEdgeInsets()
    }

    /**
     * Adapts flow emissions to the fragment's handlers and holds a reference to the fragment for
     * as long as collection runs.
     */
    private class ViewStateCollector(private val fragment: ManageTaskFragment) : FlowCollector<ViewState> {
        override suspend fun emit(value: ViewState) {
            handleViewState(value)
        }

        private fun handleViewState(state: ViewState) {
            when (state) {
                is ViewState.Error -> fragment.showError(state.error)
                is ViewState.MultipleErrors -> state.errors.filterIsInstance<ManageTaskError>().forEach {
                    fragment.showError(it)
                }

                is ViewState.Content<*> -> when (val content = state.value) {
                    is ManageTaskViewState.TaskLoaded -> {
                        // A loaded task ends the screen; its id goes to the listener. Other
                        // content values fall through without effect.
                        fragment.close(content.task.taskId)
                    }
                }

                else -> Unit
            }
        }
    }
}
