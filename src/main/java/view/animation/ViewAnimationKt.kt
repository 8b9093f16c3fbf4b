/*
 * Moves views out of and back into a visible area whose size is given as offsetX and offsetY.
 * viewEdge reports where a view sits relative to that area. slideTo pushes the view one offset
 * further out, either animated through moveAndHide, which ends hidden, or instantly through
 * jumpTo, which uses the current edge to land beyond the requested side. slideOut brings a view
 * back from the right or bottom side through animateProperty.
 */
package view.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import com.bravatec.android.lib.android.extensions.invisible

// Side of the visible area the view currently lies beyond, or CENTER when inside it
internal fun View.viewEdge(offsetX: Int, offsetY: Int): ViewEdge = when {
    // Horizontal tests come first, so a view at x = -10, y = -10 reports LEFT, not TOP.
    x < 0 -> ViewEdge.LEFT
    x >= offsetX -> ViewEdge.RIGHT
    y < 0 -> ViewEdge.TOP
    y >= offsetY -> ViewEdge.BOTTOM
    else -> ViewEdge.CENTER
}

internal fun View.moveAndHide(
    finalX: Float,
    finalY: Float,
    onAnimationEnd: (() -> Unit)? = null
) {
    // Both animators last 300 ms and start together, so the listener on the X animator alone marks
    // the end of the whole move.
    val animatorY = ObjectAnimator.ofFloat(this, View.Y, finalY).setDuration(300)
    val animatorX = ObjectAnimator.ofFloat(this, View.X, finalX).setDuration(300)

    animatorX.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // The view is hidden before the callback runs, so callers find it invisible on
            // completion.
            invisible()
            onAnimationEnd?.invoke()
        }
    })

    val set = AnimatorSet()
    set.play(animatorY).with(animatorX)
    set.start()
}

internal fun View.slideTo(
    offsetX: Int,
    offsetY: Int,
    direction: ViewEdge,
    animated: Boolean,
    onAnimationFinished: (() -> Unit)? = null
) {
    if (animated) {
        // For CENTER nothing moves, and onAnimationFinished is never called.
        when (direction) {
            ViewEdge.LEFT -> moveAndHide(x - offsetX, y, onAnimationFinished)
            ViewEdge.RIGHT -> moveAndHide(x + offsetX, y, onAnimationFinished)
            ViewEdge.TOP -> moveAndHide(x, y - offsetY, onAnimationFinished)
            ViewEdge.BOTTOM -> moveAndHide(x, y + offsetY, onAnimationFinished)
            else -> Unit
        }
    } else {
        // This path does not call onAnimationFinished.
        jumpTo(offsetX, offsetY, direction)
    }
}

// Moves the view, without animation, to the area beyond the given side
internal fun View.jumpTo(
    offsetX: Int,
    offsetY: Int,
    direction: ViewEdge
) {
    // The current edge sets the jump distance: one offset from inside the area, two from the
    // opposite side, none when already beyond the target side. With offsetX = 1080 and x = 1200
    // (RIGHT), a LEFT jump gives x = 1200 - 2160 = -960.
    val edge = viewEdge(offsetX, offsetY)
    when (direction) {
        ViewEdge.LEFT -> {
            x = when (edge) {
                ViewEdge.RIGHT -> x - (offsetX * 2)
                ViewEdge.LEFT -> x
                else -> x - offsetX
            }
            // Because viewEdge checks x first, y only changes for a view above or below the area:
            // x = 100, y = -1920 with offsets 1080 and 1920 becomes x = -980, y = 0.
            y = when (edge) {
                ViewEdge.TOP -> y + offsetY
                ViewEdge.BOTTOM -> y - offsetY
                else -> y
            }
        }
        ViewEdge.RIGHT -> {
            x = when (edge) {
                ViewEdge.LEFT -> x + (offsetX * 2)
                ViewEdge.RIGHT -> x
                else -> x + offsetX
            }
            y = when (edge) {
                ViewEdge.TOP -> y + offsetY
                ViewEdge.BOTTOM -> y - offsetY
                else -> y
            }
        }
        ViewEdge.TOP -> {
            x = when (edge) {
                ViewEdge.LEFT -> x + offsetX
                ViewEdge.RIGHT -> x - offsetX
                else -> x
            }
            y = when (edge) {
                ViewEdge.BOTTOM -> y - (offsetY * 2)
                ViewEdge.TOP -> y
                else -> y - offsetY
            }
        }
        ViewEdge.BOTTOM -> {
            x = when (edge) {
                ViewEdge.LEFT -> x + offsetX
                ViewEdge.RIGHT -> x - offsetX
                else -> x
            }
            y = when (edge) {
                ViewEdge.TOP -> y + (offsetY * 2)
                ViewEdge.BOTTOM -> y
                else -> y + offsetY
            }
        }
        else -> Unit
    }
}

/* | --- || ----- | --> | - || -------- | */
internal fun View.slideOut(
    offsetX: Int,
    offsetY: Int,
    onAnimationStarted: (() -> Unit)? = null,
    onAnimationFinished: (() -> Unit)? = null,
    delay: Long? = null
) {
    // Only a view beyond the right or bottom side slides back in by one offset, e.g. x = 1080 with
    // offsetX = 1080 animates to 0 over 300 ms; any other edge starts nothing, and neither
    // callback fires.
    when (viewEdge(offsetX, offsetY)) {
        ViewEdge.RIGHT -> animateProperty(View.X, x - offsetX, onAnimationStarted, onAnimationFinished, delay)
        ViewEdge.BOTTOM -> animateProperty(View.Y, y - offsetY, onAnimationStarted, onAnimationFinished, delay)
        else -> {
            // DO NOTHING
        }
    }
}

private fun View.animateProperty(
    property: Property<View, Float>,
    finalValue: Float,
    onAnimationStarted: (() -> Unit)?,
    onAnimationFinished: (() -> Unit)?,
    delay: Long?
) {
    ObjectAnimator.ofFloat(this, property, finalValue)
        .apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    onAnimationStarted?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onAnimationFinished?.invoke()
                }
            })
        }
        .let { animator ->
            AnimatorSet()
                .apply {
                    // after(delay) holds the animator back for that many milliseconds, so
                    // onAnimationStarted fires only once the delay has passed; a null delay plays
                    // it at once.
                    play(animator).apply { delay?.let { after(it) } }
                    start()
                }
        }
}
