/*
 * Installs window-inset handling on views through ViewCompat listeners and callbacks. Cards get a
 * top margin, and root views get horizontal and bottom padding. On phones, a content wrapper gets
 * a bottom margin equal to the keyboard height left after subtracting the heights of its bottom
 * views. A separate callback runs an action once an insets animation ends with the keyboard shown.
 * Each handler returns the insets unchanged, so child views still receive them.
 */
package app.insets

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsCompat.Type
import androidx.core.view.updatePadding
import app.survey.answers.DimenIds
import media.DeviceUtils

/**
 * Utility helper for applying window insets to views.
 */
object WindowInsetsHelper {

    fun applyCardInsets(cardView: CardView, isDialog: Boolean) {
        // This replaces any inset listener already set on the card. It only takes effect when
        // insets are next dispatched to the view.
        ViewCompat.setOnApplyWindowInsetsListener(cardView) { view, insets -> applyTopMarginInsets(isDialog, view, insets) }
    }

    fun applySystemBarPadding(rootView: View) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets -> applyPaddingInsets(view, insets) }
    }

    fun bindBottomViews(contentWrapper: View, bottomViews: List<View>) {
        // Tablets get no listener, so the wrapper's bottom margin is left as it is.
        if (DeviceUtils.isTablet(contentWrapper.resources)) return
        ViewCompat.setOnApplyWindowInsetsListener(
            contentWrapper,
            BottomInsetsListener(
                contentWrapper,
                bottomViews,
            ),
        )
    }

    fun runAfterInsetsAnimation(rootView: View, onAnimationEnd: () -> Unit) {
        ViewCompat.setWindowInsetsAnimationCallback(rootView, AnimationEndCallback(rootView, onAnimationEnd))
    }

    private fun applyTopMarginInsets(
        isDialog: Boolean,
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val combinedInsets = windowInsets.getInsets(
            Type.statusBars() or Type.navigationBars() or Type.ime(),
        )
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val bottomMargin =
            if (isDialog) view.resources.getDimensionPixelSize(DimenIds.dialogTopMargin) else 0
        // The top margin is the combined top inset plus the dialog margin for dialogs, or plus 0
        // otherwise. For example, a 60 px inset and a 40 px dialog margin give 100 px.
        val topMargin = combinedInsets.top.plus(bottomMargin)
        marginLayoutParams.setMargins(
            marginLayoutParams.leftMargin,
            topMargin,
            marginLayoutParams.rightMargin,
            marginLayoutParams.bottomMargin,
        )
        // Reassigning the layout params is what makes the view apply the new margin.
        view.layoutParams = marginLayoutParams
        return windowInsets
    }

    private fun applyPaddingInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Keyboard height goes into the bottom padding only on tablets; on phones, bindBottomViews
        // handles the keyboard through a margin instead.
        val scrollViewInsets = if (DeviceUtils.isTablet(view.resources)) {
            windowInsets.getInsets(
                Type.statusBars() or Type.navigationBars() or Type.ime(),
            )
        } else {
            windowInsets.getInsets(Type.statusBars() or Type.navigationBars())
        }

        // A fixed horizontal padding is added on top of the system insets
        val customPadding = view.resources.getDimensionPixelSize(DimenIds.horizontalInsetPadding)
        // Top padding is left untouched. Left and right padding are the system insets plus the
        // fixed extra padding.
        view.updatePadding(
            left = scrollViewInsets.left.plus(customPadding),
            right = scrollViewInsets.right.plus(customPadding),
            bottom = scrollViewInsets.bottom,
        )
        return windowInsets
    }

    /**
     * An OnApplyWindowInsetsListener that sets the bottom margin of [contentWrapper] to the part
     * of the ime inset that is not covered by [bottomViews].
     *
     * @param contentWrapper The content container that needs to be displaced.
     * @param bottomViews The views whose heights are subtracted from the ime inset.
     */
    class BottomInsetsListener(
        private val contentWrapper: View,
        private val bottomViews: List<View>,
    ) : OnApplyWindowInsetsListener {

        override fun onApplyWindowInsets(
            v: View,
            insets: WindowInsetsCompat,
        ): WindowInsetsCompat {
            val bottomMargin = calculateBottomMargin(insets)
            val marginLayoutParams = contentWrapper.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(
                marginLayoutParams.leftMargin,
                marginLayoutParams.topMargin,
                marginLayoutParams.rightMargin,
                bottomMargin,
            )
            contentWrapper.layoutParams = marginLayoutParams
            return insets
        }

        fun calculateBottomMargin(insets: WindowInsetsCompat): Int {
            val bottomImeInset = insets.getInsets(Type.ime()).bottom
            // With no keyboard inset, the margin is reset to 0, which also clears any margin from
            // an earlier keyboard.
            if (bottomImeInset == 0) return 0

            val statusBarInset = insets.getInsets(Type.statusBars()).bottom
            val totalBottomInset = bottomImeInset - statusBarInset
            // Heights are read when insets arrive. A view that has not been laid out yet reports
            // 0, so it does not reduce the margin.
            val accumulatedBottomHeight = bottomViews.sumOf {
                it.height
            }

            // The result is never negative. For example, a keyboard inset of 800 with a 0
            // status-bar bottom and bottom views of 100 and 50 gives 650, and bottom views
            // totalling 900 give 0.
            return if (accumulatedBottomHeight >= totalBottomInset) {
                0
            } else {
                totalBottomInset - accumulatedBottomHeight
            }
        }
    }

    /**
     * DISPATCH_MODE_STOP stops the animation callbacks from being dispatched to the root view's
     * children.
     */
    private class AnimationEndCallback(
        private val rootView: View,
        private val onAnimationEnd: () -> Unit,
    ) : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {

        /**
         * Insets pass through unchanged during the animation; only the end is acted on.
         */
        override fun onProgress(
            insets: WindowInsetsCompat,
            runningAnimations: List<WindowInsetsAnimationCompat>,
        ): WindowInsetsCompat = insets

        override fun onEnd(animation: WindowInsetsAnimationCompat) {
            // If the view has no root insets, for example because it is not attached, the action
            // is skipped.
            val lastInsets = ViewCompat.getRootWindowInsets(rootView) ?: return

            // The action runs only when the keyboard is visible at the end, so it fires after the
            // keyboard opens but not after it closes.
            if (lastInsets.isVisible(Type.ime())) onAnimationEnd()
        }
    }
}
