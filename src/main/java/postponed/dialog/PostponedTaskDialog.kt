/*
 * A dialog that loads postponed-task info from its view model and shows it as a title, an HTML
 * description, one icon row per task and an action button that adds the tasks. onViewCreated binds
 * the view, starts observing state, then requests content. Each state toggles the loading view and
 * routes Content to handleContent and Error to handleError. Failures open an alert whose retry
 * repeats the failed call and whose cancel dismisses everything. An Idle content state calls the
 * listener given to newInstance and closes.
 */
package postponed.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.messages.viewmodel.MessagesViewState
import app.resources3.DimenRes
import app.resources3.DrawableRes
import app.resources3.LayoutRes
import app.resources3.StringRes
import app.resources3.StyleRes
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import databinding.PostponementDialogBinding
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.model.PostponedTaskInfoResponse
import net.wellavik.planner.ui.views.simpleimagetext.SimpleImageTextView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import postponedtasks.PostponedTasksContract
import postponedtasks.PostponedTasksViewModel
import postponed.state.FailureResponse
import postponed.state.PostponedTaskState
import kotlin.math.roundToInt

class PostponedTaskDialog : DialogFragment() {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so each ?. use does nothing while no view
     * exists.
     */
    private var binding: PostponementDialogBinding? = null
    /**
     * Assigned only through newInstance; closeWithCallback invokes it, and cancel buttons skip it.
     */
    private var onCloseListener: (() -> Unit)? = null

    private val navigationViewModel: MessagesViewState by inject()
    val viewModel: PostponedTasksContract by viewModel<PostponedTasksViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NORMAL keeps the normal dialog frame, themed by the app's dialog style.
        setStyle(STYLE_NORMAL, StyleRes.dialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
            LayoutRes.postponedDialog,
            container,
            false
        )
    }

    override fun onDestroyView() {
        // Cleared before super so later state callbacks see null and skip all view work.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = PostponementDialogBinding.bind(view)

        // The observer is registered before getContent, so the Loading and Content states that
        // request produces reach the view.
        observeViewState()
        setupCloseButton()
        viewModel.getContent()
    }

    private fun setupCloseButton() {
        binding?.ivClose?.setSafeOnClickListener {
            dismiss()
        }
    }

    private fun observeViewState() {
        viewModel.state.observe(this) { viewState: ViewState ->
            binding?.loading?.visibleOrGone(viewState is ViewState.Loading)
            // Only Loading shows the spinner; every other state hides it before being handled.
            when (viewState) {
                is ViewState.Content<*> -> handleContent(viewState.value)
                is ViewState.Error -> handleError(viewState.error)
                else -> Unit
            }
        }
    }

    private fun handleContent(value: Any?) {
        // Content values other than Idle or Success are ignored.
        when (value) {
            is PostponedTaskState.Idle -> closeWithCallback()
            is PostponedTaskState.Success -> showTaskInfo(value.value)
        }
    }

    /**
     * A null error matches no branch and does nothing; NoInternet shows the connection error view
     * with an empty message.
     */
    private fun handleError(error: Throwable?) {
        // A failed load (ThrowableFailure) retries loading the content, a failed add
        // (WrappedFailure) retries adding the tasks; other errors are ignored.
        when (error) {
            is FailureResponse.ThrowableFailure -> showLoadContentDialog()
            is FailureResponse.WrappedFailure -> showRetryDialog()
            is ErrorResponse.NoInternet -> binding?.connectionError?.showError(true, "")
        }
    }

    fun showTaskInfo(response: PostponedTaskInfoResponse) {
        binding?.apply {
            tvTitle.setText(response.title)
            // A tapped link closes the dialog first, then posts the URL as a one-shot event on the
            // shared navigation state.
            tvDescription.html(response.description) { url ->
                dismiss()
                navigationViewModel.bodyText.postValue(OneShotEvent(url))
            }
            btAction.setText(response.buttonTitle)
            // The result of adding arrives later through the state observer, not here.
            btAction.setSafeOnClickListener {
                viewModel.addPostponedTasks()
            }
            // Taken from the bound root view; the context!! below relies on it.
            val context = root.context
            // One icon row per task, sized with the fragment's resources
            response.taskList.map { task ->
                val taskView = SimpleImageTextView(context!!)
                taskView.text = task
                taskView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, 16f)
                taskView.drawable = context.drawable(DrawableRes.taskIcon)
                // getDimension returns pixels as a float; the height copies the width so the icon
                // is square.
                taskView.drawableWidth = resources.getDimension(DimenRes.taskIconSize)
                taskView.drawableHeight = taskView.drawableWidth
                // Bottom padding only, rounded to whole pixels, spaces the rows vertically.
                taskView.setPadding(0, 0, 0, resources.getDimension(DimenRes.taskBottomPadding).roundToInt())
                taskView
            }.forEach {
                // Rows are appended after whatever the container already holds.
                tasksContainer.addView(it)
            }
        }
    }

    fun showLoadContentDialog() {
        context?.let {
            it.buildAlertDialog(
                message = StringRes.errorMessage,
                negativeButton = AlertDialogButton(
                    StringRes.cancel
                ) { dialog, _ ->
                    dialog.dismiss()
                    // Cancel closes both the alert and this dialog without invoking
                    // onCloseListener.
                    dismiss()
                },
                positiveButton = AlertDialogButton(
                    StringRes.retry
                ) { dialog, _ ->
                    dialog.dismiss()
                    // Retry asks the view model to load the content again.
                    viewModel.getContent()
                }
            )?.show()
        }
    }

    fun showRetryDialog() {
        context?.let {
            it.buildAlertDialog(
                message = StringRes.errorMessage,
                negativeButton = AlertDialogButton(
                    StringRes.cancel
                ) { dialog, _ ->
                    dialog.dismiss()
                    dismiss()
                },
                positiveButton = AlertDialogButton(
                    StringRes.retry
                ) { dialog, _ ->
                    dialog.dismiss()
                    // Retry repeats the add request.
                    viewModel.addPostponedTasks()
                }
            )?.show()
        }
    }

    private fun closeWithCallback() {
        // The listener runs before dismiss; with a null listener the dialog just closes.
        onCloseListener?.invoke()
        dismiss()
    }

    companion object {
        fun newInstance(
            listener: (() -> Unit)?
        ): PostponedTaskDialog {
            return PostponedTaskDialog().apply {
                // The listener is stored as a plain field on the new instance.
                onCloseListener = listener
            }
        }
    }
}
