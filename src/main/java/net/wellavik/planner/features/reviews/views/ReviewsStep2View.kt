/*
 * Provides the second review step: a text input with send and later buttons whose callbacks are
 * set through properties. Attaching to a window scales the view in from its centre over 300 ms.
 * dismiss() scales it to zero over 200 ms and reports the end through onDismissed.
 */
package net.wellavik.planner.features.reviews.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import reviewsbinding.ReviewsStep2Binding

class ReviewsStep2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onSendClicked: ((String) -> Unit)? = null
        set(value) {
            field = value
            // The text is read at click time rather than when the callback is set. It is trimmed
            // first, so whitespace-only input is sent as "".
            binding.send.setSafeOnClickListener { value?.invoke(binding.input.text.toString().trim()) }
        }
    var onRateLater: (() -> Unit)? = null
        set(value) {
            field = value
            binding.later.setSafeOnClickListener { value?.invoke() }
        }
    private val binding = ReviewsStep2Binding.inflate(LayoutInflater.from(context), this, true)

    fun dismiss(onDismissed: (() -> Unit)?) {
        val animation = ScaleAnimation(
            1f, 0f,
            1f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 200
            fillAfter = true
            // The listener forwards only the end event, so onDismissed runs once after the 200 ms
            // shrink.
            setAnimationListener(DismissAnimationListener(onDismissed))
        }
        startAnimation(animation)
    }

    private class DismissAnimationListener(private val onDismissed: (() -> Unit)?) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            onDismissed?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationStart(animation: Animation) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val animation = ScaleAnimation(
            0f, 1f,
            0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 300
            // fillAfter keeps full scale after the animation instead of reverting, which matters
            // if the animation is interrupted.
            fillAfter = true
        }
        startAnimation(animation)
    }

    fun hideKeyboard() {
        // Only the keyboard tied to the input field is hidden; this view does not call it on its
        // own.
        context.hideKeyboard(binding.input)
    }
}
