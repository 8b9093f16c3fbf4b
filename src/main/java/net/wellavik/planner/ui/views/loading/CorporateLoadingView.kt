/*
 * Shows and hides a loading view by fading the whole view and scaling its inner content, and
 * announces it for accessibility when it appears. The view starts fully transparent and hidden,
 * with its content scaled to zero. Every visibility change made through setVisibility goes into
 * animateVisibility. Showing fades in over 160 ms, and hiding shrinks and fades out over 80 ms.
 * The real visibility is applied from the fade's listener, which also runs the optional callback.
 */
package net.wellavik.planner.ui.views.loading

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import databinding.CorporateLoadingBinding
import ui.R

class CorporateLoadingView : RelativeLayout {

    private val binding = CorporateLoadingBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Puts the view in its hidden start state. super.setVisibility is called directly because the
     * override would start a hide animation instead of applying GONE at once.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        alpha = 0f
        binding.loadingContent.run {
            scaleX = 0f
            scaleY = 0f
        }
        super.setVisibility(hiddenVisibility)
    }

    /**
     * Any caller, including the framework, gets the animated path with no callback. Values other
     * than VISIBLE, GONE and INVISIBLE match no branch, so nothing happens.
     */
    override fun setVisibility(visibility: Int) {
        animateVisibility(visibility, null)
    }

    // The view is shown as soon as the fade-in starts and hidden only once the fade-out ends
    fun animateVisibility(visibility: Int, onComplete: (() -> Unit)?) {
        when (visibility) {
            View.VISIBLE -> binding.loadingContent.run {
                playAccessibilitySpeaker(resources.getString(R.string.rmb_icon_alt))
                with(animate()) {
                    // The content starts growing only after the fade has run for 160 ms, so the
                    // scale runs from 160 to 320 ms while the fade ends at 160 ms.
                    scaleY(1f).setDuration(160L).setStartDelay(160L).start()
                    scaleX(1f).setDuration(160L).setStartDelay(160L).start()
                }
                // setListener replaces any listener left on this view's animator by an earlier
                // call.
                this@CorporateLoadingView.animate().alpha(1f).setDuration(160L).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super@CorporateLoadingView.setVisibility(visibility)
                        // onComplete runs when the fade-in starts, not when the whole show
                        // animation finishes.
                        onComplete?.invoke()
                    }
                }).start()
            }
            View.GONE,
            View.INVISIBLE ->
                with(binding.loadingContent) {
                    with(animate()) {
                        scaleY(0f).setDuration(80L).start()
                        scaleX(0f).setDuration(80L).start()
                    }
                    this@CorporateLoadingView.animate().alpha(0f).setDuration(80L).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super@CorporateLoadingView.setVisibility(visibility)
                            onComplete?.invoke()
                        }
                    }).start()
                }
        }
    }

    private companion object {
        const val hiddenVisibility = View.GONE
    }
}
