/*
 * Runs a two-step app review dialog: a rating step, then an optional comment step. The launch
 * values are read back from the fragment arguments on every access. Rating, closing, back press
 * and send results all go to the view model and then to showStepViews, which plays each visible
 * step's exit and then dismisses the dialog. Send outcomes come back through the observed view
 * state: a sent review or a ReviewNotSent error both close the dialog. Analytics events are fired
 * at each user action.
 */
package reviews2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import app.review2.ReviewsViewModel
import app.review2.ReviewsViewModelContract
import app.review7.ReviewError
import app.review7.ReviewResult
import ads.isMultiWord
import com.bravatec.android.lib.android.extensions.rateApp
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.planner.features.reviews.views.ReviewsStep1View
import net.wellavik.planner.features.reviews.views.ReviewsStep2View
import databinding.ReviewsBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

public class ReviewsDialogFragment : DialogFragment() {

    /**
     * Only valid between onCreateView and onDestroyView, so every later callback reaches it
     * through a null-safe call and does nothing once the view is gone.
     */
    private var binding: ReviewsBinding? = null
    private val viewModel: ReviewsViewModelContract by viewModel<ReviewsViewModel>()
    private val analyticsUtils: AnalyticsUtils by inject()


    /**
     * These getters re-read the arguments each time, and a missing key gives an empty string here.
     */
    private val userId: String get() = arguments?.getString(USER_ID).orEmpty()
    private val appVersion: String get() = arguments?.getString(APP_VERSION).orEmpty()
    private val system: String get() = arguments?.getString(SYSTEM).orEmpty()
    private val model: String get() = arguments?.getString(MODEL).orEmpty()
    /**
     * Stays nullable and is replaced by an empty string only when a SendReviewInput is built.
     */
    private val deviceToken: String? get() = arguments?.getString(DEVICE_TOKEN)
    /**
     * Both flags fall back to false when the arguments or the key are absent.
     */
    private val isHappyMoments: Boolean get() = arguments?.getBoolean(IS_HAPPY_MOMENTS) ?: false
    private val showStep2: Boolean get() = arguments?.getBoolean(SHOW_STEP_2) ?: false

    public companion object {
        private const val USER_ID = "userId"
        private const val APP_VERSION = "appVersion"
        private const val SYSTEM = "system"
        private const val MODEL = "model"
        private const val DEVICE_TOKEN = "deviceToken"
        private const val IS_HAPPY_MOMENTS = "isHappyMoments"
        private const val SHOW_STEP_2 = "showStep2"

        public fun newInstance(
            userId: String,
            appVersion: String,
            system: String,
            model: String,
            deviceToken: String?,
            isHappyMoments: Boolean,
            showStep2: Boolean
        ): ReviewsDialogFragment = ReviewsDialogFragment().apply {
            // The values go in the arguments, so a recreated dialog keeps them.
            arguments = Bundle().apply {
                putString(USER_ID, userId)
                putString(APP_VERSION, appVersion)
                putString(SYSTEM, system)
                putString(MODEL, model)
                putString(DEVICE_TOKEN, deviceToken)
                putBoolean(IS_HAPPY_MOMENTS, isHappyMoments)
                putBoolean(SHOW_STEP_2, showStep2)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the style is set before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.reviews_dialog_style)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            super.onCreateDialog(savedInstanceState).apply {
                // The key listener replaces the dialog's own back handling, so a back press runs
                // the animated exit instead of an instant dismiss.
                setOnKeyListener { di, keyCode, event -> onKeyDismiss(di, keyCode, event) }
            }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before the root is returned, so onViewCreated can show the first
        // step.
        return ReviewsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        // Cleared before super so the destroyed view hierarchy is not kept alive by this field.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run { showInitialStep(this) }
        observeViewState()
        // One generic show event always fires, then one variant event: the v1 label when
        // isHappyMoments is true, otherwise the cv label.
        analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+o-feedback+native', 0, 1);")
        val property = if (isHappyMoments) "ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+o-feedback-v1+native', 0, 1);" else null
        analyticsUtils.trackInWebView(property ?: "ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+o-feedback-cv+native', 0, 1);")
    }

    // Starts with the rating step unless the comment step was requested directly
    fun showInitialStep(binding: ReviewsBinding) {
        if (!showStep2) binding.reviewsStep1.showStep1() else binding.reviewsStep2.showStep2View()
    }

    private fun observeViewState() {
        // The fragment itself is the lifecycle owner here, so the observer stays registered across
        // view recreation until the fragment is destroyed.
        viewModel.getViewState().observe(this, Observer {
            handleViewState(it)
        })
    }


    /**
     * Returns true for every key, so all key events are consumed; only the release of the back key
     * has an effect, and the key-down event is swallowed without action.
     */
    private fun onKeyDismiss(di: DialogInterface, keyCode: Int, event: KeyEvent) = true.apply {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            viewModel.remindMeLater()
            binding?.run { showStepViews(this) }
        }
    }


    private fun handleViewState(viewState: ViewState) {
        // Content is only acted on when its value is a ReviewResult, and errors are forwarded
        // whole; any other state is ignored.
        when (viewState) {
            is ViewState.Content<*> -> (viewState.value as? ReviewResult)?.let { handleSubmitted(it) }
            is ViewState.Error -> handleError(viewState.error)
            else -> Unit
        }
    }

    fun ReviewsStep1View.showStep1() {
        // The callbacks are wired before the view is made visible, so no click can arrive without
        // a handler.
        onPositiveRating = { this@ReviewsDialogFragment.onPositiveRating(this) }
        onNegativeRating = this@ReviewsDialogFragment::onNegativeRating
        onClose = ::onFeedbackClosed
        visible()
    }

    private fun onPositiveRating(step1: ReviewsStep1View) {
        analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+dt-store+native', 0, 1);")
        val property = if (isHappyMoments) { "ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback-v1+dt-store+native', 0, 1);" } else { null }
        analyticsUtils.trackInWebView(property ?: "ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback-cv+dt-store+native', 0, 1);")
        // The store is opened first, then the view model records the review, the version skip and
        // the interaction before the steps animate out and the dialog closes.
        step1.context.rateApp()
        viewModel.setReviewDone()
        viewModel.avoidShowOnCurrentVersion()
        viewModel.markUserInteracted()
        binding?.run { showStepViews(this) }
    }

    private fun onNegativeRating() {
        analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-no_thanks+native', 0, 1);")
        // A negative rating does not close anything; it only moves on to the comment step.
        binding?.reviewsStep2?.showStep2View()
    }

    private fun onFeedbackClosed() {
        analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-close+native', 0, 1);")
        // Closing the rating step is treated like a back press: a reminder is scheduled and the
        // dialog exits.
        viewModel.remindMeLater()
        binding?.run { showStepViews(this) }
    }

    private fun onRateLater() {
        analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-internal_review+i-close+native', 0, 1);")
        viewModel.remindMeLater()
        binding?.run { showStepViews(this) }
    }

    private fun onSendReview(comments: String) {
        // Nothing is sent, and the dialog stays open, when isMultiWord returns false for the text.
        if (comments.isMultiWord()) {
            val input = SendReviewInput(
                userId = this.userId,
                comment = comments,
                appVersion = this.appVersion,
                system = this.system,
                model = this.model,
                deviceToken = this.deviceToken ?: ""
            )
            viewModel.sendReview(input)
            // These flags are set right after the send request, without waiting for its result.
            viewModel.markInternalReviewSent()
            viewModel.markUserInteracted()
        }
    }

    fun ReviewsStep2View.showStep2View() {
        // Re-wired each time this step is shown, so the handlers always point at the current
        // fragment.
        onRateLater = { this@ReviewsDialogFragment.onRateLater() }
        onSendClicked = { comments -> onSendReview(comments) }

        // Slides the rating step out to the left while the comment step slides in from the right
        binding?.reviewsStep1?.takeIf { it.visibility == View.VISIBLE }?.let { step1 ->
            this@showStep2View.x = resources.displayMetrics.widthPixels.toFloat()
            // With a 1080-pixel-wide screen, the comment step is placed at x 1080 and animates to
            // translationX 0, while the rating step moves to translationX -1080; both take 300 ms.
            step1.animate()
                .translationX(-context.resources.displayMetrics.widthPixels.toFloat())
                .setDuration(300)
                .withEndAction { hideStep1View(step1) }
                .start()

            this@showStep2View.animate()
                .translationX(0f)
                .setDuration(300)
                .start()
        }
        // If the rating step is not visible, as when showStep2 opens the dialog on this step, the
        // view simply appears without any slide.
        visible()
    }

    private fun hideStep1View(step1: ReviewsStep1View) {
        // Running as the end action keeps the rating step on screen until its slide-out finishes.
        step1.gone()
    }

    fun showStepViews(binding: ReviewsBinding) {
        // Each visible step gets dismissDialog as its end action; if neither step is visible,
        // dismiss is never called.
        val onEndAction = { dismissDialog() }
        binding.run {
            if (reviewsStep1.visibility == View.VISIBLE) reviewsStep1.dismiss(onEndAction)
            if (reviewsStep2.visibility == View.VISIBLE) {
                // The keyboard is hidden before the comment step's exit so it does not stay on
                // screen once the dialog closes.
                reviewsStep2.hideKeyboard()
                reviewsStep2.dismiss(onEndAction)
            }
        }
    }

    private fun dismissDialog() {
        dismiss()
    }

    fun handleSubmitted(result: ReviewResult) {
        // Only ReviewSent is handled; any other ReviewResult leaves the dialog as it is.
        when (result) {
            is ReviewResult.ReviewSent -> {
                analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-submit', 'd-mobile_app+s-app_review+o-internal_review+i-send_review+native', 0, 1);")
                binding?.run { showStepViews(this) }
            }
        }
    }

    private fun handleError(error: Throwable?) {
        // ReviewNotSent closes the dialog the same way a successful send does; other errors are
        // ignored.
        when (error) {
            is ReviewError.ReviewNotSent -> binding?.let { showStepViews(it) }
        }
    }

}
