/*
 * Shows and hides a view by scaling it about its center. scaleIn makes the view visible and
 * clickable before a 100 ms grow. scaleOut shrinks it over the given duration and, only when the
 * animation ends, makes it GONE and unclickable. fillAfter keeps each animation's final scale
 * drawn after it ends.
 */
package app.ui.viewutils

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

object ScaleAnimationHelper {

    fun scaleIn(view: View) {
        view.apply {
            visibility = View.VISIBLE
            isClickable = true
        }
        // A pivot of 0.5 relative to self puts the scale origin at the view's center.
        val animationSet = ScaleAnimation(
            0f, 1f,
            0f, 1f,
            Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f
        )
        animationSet.duration = 100
        animationSet.fillAfter = true
        view.startAnimation(animationSet)
    }

    fun scaleOut(view: View, duration: Long) {
        val animationSet = ScaleAnimation(
            1f, 0f,
            1f, 0f,
            Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f
        )
        animationSet.duration = duration
        animationSet.fillAfter = true
        view.startAnimation(animationSet)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                view.apply {
                    visibility = View.GONE
                    isClickable = false
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationStart(animation: Animation?) {}
        })
    }

    @JvmStatic
    fun animateVisibility(
        view: View,
        show: Boolean
    ) {
        if (show) {
            scaleIn(view)
        } else {
            // A view that is not VISIBLE gets a 0 ms scale-out, so it settles straight into the
            // GONE, unclickable state.
            scaleOut(view, if (view.visibility == View.VISIBLE) 100 else 0)
        }
    }
}
