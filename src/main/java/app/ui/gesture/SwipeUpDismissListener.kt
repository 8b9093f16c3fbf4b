/*
 * Turns touches on a view into two hooks that subclasses override: onTap for a confirmed single
 * tap, and dismiss for a fast upward fling. Every event goes to a GestureDetector whose inner
 * listener calls back into the outer instance.
 */
package app.ui.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class SwipeUpDismissListener(context: Context) : View.OnTouchListener {

    val gestureDetector: GestureDetector = GestureDetector(context, GestureListener())

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Claiming the down event keeps the rest of the gesture flowing to the detector, and
         * without it flings and taps would not be reported.
         */
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            this@SwipeUpDismissListener.onTap()
            return true
        }

        // Checks the vertical fling distance and velocity and dismisses on an upward swipe
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            try {
                // Example: a press at rawY 600 released at 450 gives diffY -150, which is past the
                // 100 px slop, so it dismisses if vertical speed is over 100 pixels per second.
                val diffY = e2.rawY - (e1?.rawY ?: 0f)
                // Swipe up in this case
                return if (diffY < 0 && abs(diffY) > SWIPE_SLOP && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    this@SwipeUpDismissListener.dismiss()
                    false
                } else false
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return false
        }
    }

    open fun dismiss() {}

    open fun onTap() {}

    companion object {
        private const val SWIPE_SLOP = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
