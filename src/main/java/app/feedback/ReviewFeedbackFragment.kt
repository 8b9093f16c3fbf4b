/*
 * Shows a feedback text form whose send button is enabled only for multi-word input. Sending
 * passes the text to the view model, and the form then reacts to the view model's state. While
 * loading, the input is disabled, the button shows progress, and the parent dialog ignores back
 * presses. An error state shows a toast. An empty review outcome logs an analytics event and runs
 * the dismiss callback given to create. The keyboard is shown on resume and hidden on pause.
 */
package app.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import ads.isMultiWord
import app.feedback.presentation.ReviewOutcome
import app.feedback2.GiveFeedbackViewModel
import app.feedback2.GiveFeedbackViewModelImpl
import app.resources2.StringRes
import app.ui.backdialog.BackPressDialogFragment
import app.ui.toolbar.ToolbarHost
import app.databinding.FragmentFeedbackBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReviewFeedbackFragment : Fragment(),
    ToolbarHost {

    private var binding: FragmentFeedbackBinding? = null
    val viewModel: GiveFeedbackViewModel by viewModel<GiveFeedbackViewModelImpl>()
    private val analyticsUtils: AnalyticsUtils by inject()
    /**
     * Set only by create and run only after a ReviewOutcomeEmpty result.
     */
    private var onDismissCallback: (() -> Unit)? = null

    val backEnabled: Boolean = true

    // Resolved on each request from the current view
    private val cachedAppBarLayout: AppBarLayout? get() = binding?.appBarLayout
    /**
     * Becomes null after onDestroyView clears the binding.
     */
    override val appBarLayout: AppBarLayout? get() = cachedAppBarLayout

    override fun isExpanded(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentFeedbackBinding.inflate(inflater, container, false)
        // Safe to force here because the binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        // From here on, every access goes through binding? and does nothing until a new view is
        // inflated.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Drops focus and hides the keyboard so it does not stay open after the form leaves the
        // foreground.
        binding?.feedbackInput?.apply {
            clearFocus()
            context.hideKeyboard()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.feedbackInput?.apply {
            // The keyboard is requested only when the input exposes an inner view.
            inputView?.let { input ->
                this@ReviewFeedbackFragment.context?.showKeyboard(input)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before the state is observed, so the handlers exist when the first
        // state arrives.
        binding?.run { setupViews() }
        observeViewState()
    }

    fun FragmentFeedbackBinding.setupViews() {
        toolbar.prepareDefault(
            title = getString(StringRes.feedback_title),
            onBackClick = {
                (parentFragment as? BackPressDialogFragment)?.also { parent ->
                    if (!parent.isIgnoringBackPress) parent.dismiss()
                }
            },
        )
        // Recomputed on every text change from isMultiWord.
        feedbackInput.onTextChanged = { sendButton.componentEnabled = it.isMultiWord() }
        // Null text is sent as an empty string.
        sendButton.setSafeOnClickListener { viewModel.sendMessage(feedbackInput.text ?: "") }
    }

    private fun observeViewState() {
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            binding?.apply {
                // Any state other than Loading re-enables the input, stops the spinner and lets
                // back presses through again.
                val isLoading = state is ViewState.Loading
                feedbackInput.isEnabled = !isLoading
                sendButton.isLoading = isLoading

                (parentFragment as? BackPressDialogFragment)?.setIgnoreBackPress(isLoading)
                when (state) {
                    is ViewState.Content<*> -> {
                        (state.value as? ReviewOutcome)?.let { handleResult(it) }
                    }

                    is ViewState.Error -> {
                        showError(state.error)
                    }
                    else -> { /* no-op */ }
                }
            }
        }
    }

    fun handleResult(result: ReviewOutcome) {
        // Other outcomes do nothing. Inside ContentSheetFragment, the callback passes that sheet
        // to its own content lambda.
        if (result is ReviewOutcome.ReviewOutcomeEmpty) {
            analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-send_feedback+native', 0, 1);")
            onDismissCallback?.invoke()
        }
    }

    private fun showError(error: Throwable?) {
        // Always shows the generic error string, and only if the toast container exists.
        binding?.toastContainer?.let {
            GPToast.show(
                it,
                GPToastType.Error,
                getString(StringRes.error_message),
            )
        }
    }

    companion object {
        /**
         * Sets the dismiss callback, which is run on an empty review outcome.
         */
        fun create(onSuccess: (() -> Unit)?): ReviewFeedbackFragment = ReviewFeedbackFragment().apply { onDismissCallback = onSuccess }
    }
}
