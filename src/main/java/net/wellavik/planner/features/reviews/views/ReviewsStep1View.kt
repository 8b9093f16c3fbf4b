/*
 * Provides the first review step: a fixed title and subtitle from string resources, plus negative,
 * positive and close options that call whichever callbacks are assigned. Attaching to a window
 * scales the view in from its centre over 300 ms. dismiss() scales it to zero over 200 ms and
 * calls onDismissed when that animation ends.
 */
package net.wellavik.planner.features.reviews.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import reviewsbinding.ReviewsStep1Binding
import reviewsres.ReviewsStrings

class ReviewsStep1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each assignment replaces the click listener with one that captures the new value, so
     * assigning null leaves a listener that does nothing.
     */
    var onNegativeRating: (() -> Unit)? = null
        set(value) {
            field = value
            binding.negativeOption.setSafeOnClickListener { value?.invoke() }
        }
    var onPositiveRating: (() -> Unit)? = null
        set(value) {
            field = value
            binding.positiveOption.setSafeOnClickListener { value?.invoke() }
        }
    /**
     * The null defaults of the callback properties do not run their custom setters, so nothing
     * touches binding before it is inflated here.
     */
    private val binding = ReviewsStep1Binding.inflate(LayoutInflater.from(context), this, true)

    private var title: String = ""
        set(value) {
            field = value
            binding.title.text = value
        }

    private var subtitle: String = ""
        set(value) {
            field = value
            binding.subtitle.text = value
        }

    /**
     * This block runs after binding is initialized, which the title and subtitle setters need.
     */
    init {
        title = context.getString(ReviewsStrings.title)
        subtitle = context.getString(ReviewsStrings.subtitle)
    }

    fun dismiss(onDismissed: (() -> Unit)?) {
        val animation = ScaleAnimation(
            1f, 0f,
            1f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 200
            // fillAfter holds the zero scale after the animation ends, so the view stays invisible
            // but keeps its layout space.
            fillAfter = true
            setAnimationListener(DismissAnimationListener(onDismissed))
        }
        startAnimation(animation)
    }

    /**
     * The grow-in replays on every attach, including re-attaching the same instance.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val animation = ScaleAnimation(
            0f, 1f,
            0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 300
            fillAfter = true
        }
        startAnimation(animation)
    }

    private class DismissAnimationListener(private val onDismissed: (() -> Unit)?) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            // A null onDismissed means the view just shrinks, with no callback.
            onDismissed?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationStart(animation: Animation) {
        }
    }

    var onClose: (() -> Unit)? = null
        set(value) {
            field = value
            binding.close.setSafeOnClickListener { value?.invoke() }
        }
}
