package transitions

import android.view.View

/** The screen edge a form leaves through. */
enum class SlideDirection { TOP, BOTTOM, LEFT, RIGHT }

private const val DURATION = 300L

/**
 * Slides the view out through [direction] (by a screen's width or height) and then makes it
 * invisible; without [animated] it is put there at once. [onAnimationFinished] runs either way.
 */
fun View.hideAnimated(
    screenWidth: Int,
    screenHeight: Int,
    direction: SlideDirection,
    animated: Boolean,
    onAnimationFinished: (() -> Unit)?,
) {
    val (x, y) = when (direction) {
        SlideDirection.TOP -> 0f to -screenHeight.toFloat()
        SlideDirection.BOTTOM -> 0f to screenHeight.toFloat()
        SlideDirection.LEFT -> -screenWidth.toFloat() to 0f
        SlideDirection.RIGHT -> screenWidth.toFloat() to 0f
    }
    animate().cancel()
    if (!animated) {
        translationX = x
        translationY = y
        visibility = View.INVISIBLE
        onAnimationFinished?.invoke()
        return
    }
    animate().translationX(x).translationY(y).setDuration(DURATION).setStartDelay(0L).withEndAction {
        visibility = View.INVISIBLE
        onAnimationFinished?.invoke()
    }.start()
}

/**
 * Slides the view in from the bottom of the screen to its place, after [delay] ms when given.
 */
fun View.showAnimated(
    screenWidth: Int,
    screenHeight: Int,
    onAnimationStarted: (() -> Unit)?,
    onAnimationFinished: (() -> Unit)?,
    delay: Long?,
) {
    animate().cancel()
    translationX = 0f
    translationY = screenHeight.toFloat()
    visibility = View.VISIBLE
    animate().translationY(0f).setDuration(DURATION).setStartDelay(delay ?: 0L)
        .withStartAction { onAnimationStarted?.invoke() }
        .withEndAction { onAnimationFinished?.invoke() }
        .start()
}
