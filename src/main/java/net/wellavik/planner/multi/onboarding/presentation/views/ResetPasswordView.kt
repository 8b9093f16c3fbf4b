/*
 * Shows a two-step password reset screen. Step 1 takes an email and validates it before passing it
 * to a callback, and step 2 shows a confirmation after an animated swap. Callers assign the click
 * callbacks, and the property setters wire them onto the inflated views. startTransition fades
 * step 1 out and step 2 in, then reports completion, while resetToStep1State restores the alpha
 * and visibility the transition changed so the flow can run again.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import onboarding.accessibility2.ResetPasswordAccessibility
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.extensions.isEmail
import databinding.ResetPasswordViewBinding
import resources.R
import java.util.Locale

class ResetPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ResetPasswordAccessibility {

    override val viewBinding = ResetPasswordViewBinding.inflate(LayoutInflater.from(context), this)

    var email: String
        get() {
            // Lowercases with the root locale so the result does not depend on the device
            // language, and turns null text into an empty string.
            return viewBinding.resetEmail.text?.lowercase(Locale.ROOT).orEmpty()
        }
        set(value) {
            viewBinding.resetEmail.text = value
        }
    var onResetPasswordClicked: ((String) -> Unit)? = null
        set(value) {
            // Each assignment rewires both the reset button and the keyboard done action with the
            // new lambda, so both paths run the same email check.
            viewBinding.reset.setSafeOnClickListener { onResetPasswordButtonClicked(value) }
            viewBinding.resetEmail.onDoneActionClick = { onResetPasswordButtonClicked(value) }
            field = value
        }

    var onCancelClicked: (() -> Unit)? = null
        set(value) {
            viewBinding.cancel.setSafeOnClickListener {
                value?.invoke()
            }
            field = value
        }

    var onBackClicked: (() -> Unit)? = null
        set(value) {
            viewBinding.back.setSafeOnClickListener {
                value?.invoke()
            }
            field = value
        }

    /**
     * Only a valid email reaches the callback, already lowercased by the email getter; an invalid
     * one shows the error text, plays an accessibility announcement and calls nothing.
     */
    fun onResetPasswordButtonClicked(onResetPasswordClicked: ((String) -> Unit)?) {
        email.run {
            if (isEmail()) {
                viewBinding.resetEmail.error = null
                onResetPasswordClicked?.invoke(this@run)
            } else {
                viewBinding.resetEmail.run {
                    error = context.getString(R.string.invalid_email)
                    playAccessibilityError(context.getString(R.string.invalid_email_accessibility))
                }
            }
        }
    }

    /**
     * All seven animators start together in the set, so their start delays alone set the order.
     * Each lasts 300 ms. Step 1 views fade out starting at 0, 75, 150 and 225 ms, and step 2 views
     * fade in starting at 525, 600 and 675 ms.
     */
    fun startTransition(onAnimationFinished: (() -> Unit)?) {
        val firstAnimation = createAlphaAnimator(viewBinding.cancel, 0f, 0).apply {
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        clearEmailFocus()
                    }
                },
            )
        }
        val secondAnimation = createAlphaAnimator(viewBinding.reset, 0f, 75L)
        val thirdAnimation = createAlphaAnimator(viewBinding.resetEmail, 0f, 150L)
        // This fade ends at 225 + 300 = 525 ms, exactly when the success fade-in starts, so the
        // content swap happens at the handover.
        val fourthAnimation = createAlphaAnimator(viewBinding.subtitle, 0f, 225L).apply {
            addListener(ContentSwapListener(viewBinding))
        }
        val fifthAnimation = // Step 2
            createAlphaAnimator(viewBinding.success, 1f, 525L).apply {
                addListener(Step2ShowListener(viewBinding))
            }
        val sixthAnimation = createAlphaAnimator(viewBinding.confirmation, 1f, 600L)
        val seventhAnimation = createAlphaAnimator(viewBinding.back, 1f, 675L)

        // The back fade ends last, at 675 + 300 = 975 ms, so the finish callback runs after every
        // element has settled.
        seventhAnimation.addListener(
            ConfirmEndListener(onAnimationFinished),
        )

        AnimatorSet().apply {
            play(firstAnimation)
                .with(secondAnimation)
                .with(thirdAnimation)
                .with(fourthAnimation)
                .with(fifthAnimation)
                .with(sixthAnimation)
                .with(seventhAnimation)
            start()
        }
    }

    fun setupStep1Accessibility() {
        disableForAccessibility()
        disableStep2Accessibility(viewBinding)
    }

    fun setupStep2Accessibility() {
        disableForAccessibility()
        disableStep1Accessibility(viewBinding)
    }

    /**
     * Undoes every alpha and visibility change made by startTransition. Back is set to gone
     * because the transition made it visible.
     */
    fun resetToStep1State() {
        viewBinding.contentStep1.visible()
        viewBinding.contentStep2.invisible()

        viewBinding.cancel.alpha = 1f
        viewBinding.reset.apply {
            alpha = 1f
            visible()
        }
        viewBinding.resetEmail.alpha = 1f
        viewBinding.subtitle.alpha = 1f
        viewBinding.success.alpha = 0f
        viewBinding.confirmation.alpha = 0f
        viewBinding.back.apply {
            alpha = 0f
            gone()
        }

        clearEmailFocus()
    }

    fun clearEmail() {
        email = ""
    }

    fun clearEmailFocus() {
        viewBinding.resetEmail.clearFocus()
    }

    /**
     * Only the end value is given, so each fade starts from the view's current alpha rather than a
     * fixed value.
     */
    fun createAlphaAnimator(target: View, alphaValue: Float, delay: Long): ValueAnimator {
        return ObjectAnimator.ofFloat(target, View.ALPHA, alphaValue).apply {
            duration = 300L
            startDelay = delay
        }
    }

    // Makes the step 2 content visible as soon as its first element starts fading in.
    private class Step2ShowListener(private val viewBinding: ResetPasswordViewBinding) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            viewBinding.contentStep2.visible()
        }
    }

    // Hides the step 1 content and shows the back button once step 1 has faded out.
    private class ContentSwapListener(private val viewBinding: ResetPasswordViewBinding) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            viewBinding.contentStep1.invisible()
            viewBinding.back.visible()
        }
    }

    /**
     * Runs the caller's completion callback when the last fade-in ends; a null callback is
     * ignored.
     */
    private class ConfirmEndListener(private val onAnimationFinished: (() -> Unit)?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onAnimationFinished?.invoke()
        }
    }
}
