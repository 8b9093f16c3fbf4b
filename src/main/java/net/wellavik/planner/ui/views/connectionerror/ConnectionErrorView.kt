/*
 * A full-screen error panel with a title, a message, a retry button and a donut image, shown for a
 * lost connection or a sign-in error. bind supplies the view model whose onRetry the button calls.
 * applyMargins or showError then fills in the texts, logs an analytics event and posts to the
 * shared MessagesViewState. Tapping retry switches to a loading state and starts a pulsing
 * enlarge/shrink loop on the donut, while updateButtons returns the button to idle. Which loading
 * style is used in each step depends on isUsLocale.
 */
package net.wellavik.planner.ui.views.connectionerror

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ConnectionErrorBinding
import app.ui.feedback.OneShotEvent
import kotlin.math.roundToInt
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import res.StringRes
import app.messages.viewmodel.MessagesViewState
import viewmodel.BaseViewModel

class ConnectionErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), KoinComponent {

    companion object

    // region Injected Values

    private val analyticsUtils: AnalyticsUtils by inject()
    /**
     * Injected through Koin, and showError writes to its onboardingShown on every call.
     */
    private val sharedEvents: MessagesViewState by inject()

    /**
     * Set by bind, and while it is null a retry tap only changes the button and the animation.
     */
    private var errorAction: BaseViewModel? = null

    // endregion

    // region Private Fields

    private val binding = ConnectionErrorBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each animate call replaces the stored set with a new one.
     */
    private var enlargeAnimator: AnimatorSet? = null
    private var shrinkAnimator: AnimatorSet? = null

    // endregion

    // region Init

    init {
        // The loading state is set before onRetry, so a reset that onRetry triggers synchronously,
        // for example through updateButtons, is not overwritten afterwards.
        binding.btnRetry.setSafeOnClickListener {
            updateLoadingState()
            animateEnlarge(500, true)
            errorAction?.onRetry()
        }

        // The panel starts idle and INVISIBLE, which still reserves layout space, until showError
        // makes it visible.
        updateButtons()
        hide()
    }

    // endregion

    // region Life Cycle
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Pins the minimum width to the last laid-out width, so the button keeps its size when
        // showProgress replaces its text with a spinner.
        binding.btnRetry.minimumWidth = binding.btnRetry.width
        super.onLayout(changed, left, top, right, bottom)
    }

    // endregion

    // region Internal Functionality

    @Throws(IllegalAccessException::class)
    fun applyMargins(
        noInternet: Boolean,
        topMargin: Float,
        bottomMargin: Float,
        trackingInfo: String
    ) {
        // Fails when the view is not yet attached. Margins are applied only for
        // MarginLayoutParams, but the error is shown either way.
        if (layoutParams == null) {
            throw IllegalAccessException("ConnectionErrorView has no layoutParams. Have you added it to a view?")
        }
        if (layoutParams is MarginLayoutParams) {
            val layoutParams = layoutParams as MarginLayoutParams

            layoutParams.width = LayoutParams.MATCH_PARENT
            layoutParams.height = LayoutParams.MATCH_PARENT
            // The float pixel margins are rounded, so 24.6f becomes 25.
            layoutParams.setMargins(0, topMargin.roundToInt(), 0, bottomMargin.roundToInt())

            // Assigning the params back makes the view lay itself out again with the new size and
            // margins.
            this.layoutParams = layoutParams
        }
        showError(noInternet, trackingInfo)
    }

    fun showError(noInternet: Boolean, trackingInfo: String) {
        // Tracked on every call, with trackingInfo as the "info" value.
        analyticsUtils.track("donut_worry_appeared", mapOf("info" to trackingInfo))

        if (noInternet) {
            binding.titleText.text = context.getString(StringRes.general_no_connection_title)
            binding.messageText.text = context.getString(StringRes.general_no_connection_msg)
        } else {
            binding.titleText.text = context.getString(StringRes.signin_component_onboarding_title_title)
            binding.messageText.text = context.getString(StringRes.signin_error_msg)
        }

        updateButtons()
        visibility = View.VISIBLE

        // A new OneShotEvent(false) is posted each time the error is shown.
        sharedEvents.onboardingShown.value = OneShotEvent(false)
    }

    fun updateButtons() {
        if (isUsLocale()) {
            // hideProgress restores the refresh label, undoing updateLoadingState.
            binding.btnRetry.hideProgress(StringRes.general_refresh_button_title_upp)
            binding.btnRetry.isEnabled = true
        } else {
            binding.btnRetry.visibility = View.VISIBLE
            binding.donutImage.visibility = View.INVISIBLE
        }
    }

    /**
     * The loop works like this: animateEnlarge(500, true) waits 500 ms, scales the donut to 1.25
     * over 200 ms, then shrinks it back. That shrink calls animateEnlarge(0, false), which pulses
     * again at once, and its shrink calls animateEnlarge(500, true). The donut therefore beats
     * twice, pauses 500 ms and repeats.
     */
    fun animateEnlarge(delay: Long, init: Boolean) {
        if (isUsLocale()) {
            return
        }

        enlargeAnimator = AnimatorSet()
        enlargeAnimator?.startDelay = delay
        enlargeAnimator?.duration = 200
        enlargeAnimator?.playTogether(
            ObjectAnimator.ofFloat(binding.donutImage, "scaleX", 1.25f),
            ObjectAnimator.ofFloat(binding.donutImage, "scaleY", 1.25f)
        )
        enlargeAnimator?.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animateShrink(init)
                }
            }
        )
        enlargeAnimator?.start()
    }

    fun animateShrink(init: Boolean) {
        if (isUsLocale()) {
            return
        }

        shrinkAnimator = AnimatorSet()
        shrinkAnimator?.startDelay = 0
        shrinkAnimator?.duration = 200
        shrinkAnimator?.playTogether(
            ObjectAnimator.ofFloat(binding.donutImage, "scaleX", 1f),
            ObjectAnimator.ofFloat(binding.donutImage, "scaleY", 1f)
        )
        shrinkAnimator?.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // init alternates here, which makes the delay switch between 0 ms and 500 ms
                    // on each cycle.
                    animateEnlarge(if (init) 0 else 500, !init)
                }
            }
        )
        shrinkAnimator?.start()
    }

    fun hide() {
        visibility = View.INVISIBLE
    }

    /**
     * This is the inverse of updateButtons: it either shows a centred spinner in the button's text
     * colour and disables the button, or hides the button and shows the donut in its place.
     */
    fun updateLoadingState() {
        if (isUsLocale()) {
            binding.btnRetry.showProgress {
                progressColor = binding.btnRetry.textColors.defaultColor
                gravity = DrawableButton.GRAVITY_CENTER
            }

            binding.btnRetry.isEnabled = false
        } else {
            binding.btnRetry.visibility = View.INVISIBLE
            binding.donutImage.visibility = View.VISIBLE
        }
    }

    /**
     * Call this before the retry button is tapped so that errorAction receives onRetry.
     */
    fun bind(errorStateAction: BaseViewModel?, lifecycleOwner: LifecycleOwner) {
        this.errorAction = errorStateAction

        lifecycleOwner.bindProgressButton(binding.btnRetry)
    }

    // Compares constants, so this always returns true
    private fun isUsLocale(): Boolean {
        return "uS".lowercase() == "us"
    }

    // endregion
}
