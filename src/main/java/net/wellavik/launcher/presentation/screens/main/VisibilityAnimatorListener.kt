/*
 * Keeps a view's visibility in step with an animation: shown while it runs, then left visible or
 * invisible according to visibleAtEnd.
 */
package net.wellavik.launcher.presentation.screens.main

import android.animation.Animator
import android.view.View
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrInvisible

class VisibilityAnimatorListener(
    private val view: View,
    private val visibleAtEnd: Boolean
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        view.visible()
    }

    override fun onAnimationEnd(animator: Animator) {
        view.visibleOrInvisible(visibleAtEnd)
    }

    /**
     * A cancelled Animator still reports onAnimationEnd afterwards, so the end visibility is
     * applied anyway.
     */
    override fun onAnimationCancel(animator: Animator) = Unit
    override fun onAnimationRepeat(animator: Animator) = Unit
}
