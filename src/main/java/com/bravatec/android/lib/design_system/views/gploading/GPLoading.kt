/*
 * A loading overlay that shows either inline content or a full-screen animation, chosen once by
 * the loadingMode XML attribute. Every part starts gone. show makes the overlay visible and
 * reveals the part for the mode, while hide removes the content and overlay and fades the screen
 * part out. The screen part is animated through its view animators, fading its root and scaling
 * its gif, with private binding extensions doing that work.
 */
package com.bravatec.android.lib.design_system.views.gploading

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpLoadingBinding
import com.bravatec.android.lib.design_system.databinding.GpLoadingScreenBinding
import com.bravatec.android.lib.design_system.extension.gone
import com.bravatec.android.lib.design_system.extension.visible
import com.bravatec.android.lib.design_system.extension.visibleOrGone

class GPLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding: GpLoadingBinding

    private var mode: GPLoadingMode = GPLoadingMode.CONTENT

    companion object {
        private const val ANIMATION_DELAY_SHOW = 160L
        private const val ANIMATION_DURATION_HIDE = 80L
        private const val ANIMATION_DURATION_SHOW = 160L
    }

    init {
        // Inflating with this as parent attaches the layout's views to this FrameLayout.
        viewBinding = GpLoadingBinding.inflate(LayoutInflater.from(context), this)

        with(viewBinding.loadingScreen) {
            // Starting at alpha 0 and scale 0 matches the state hide leaves behind, so the first
            // show animates from the same point as later ones.
            root.alpha = 0f
            gif.scaleX = 0f
            gif.scaleY = 0f
            root.gone()
        }

        viewBinding.loadingContent.root.gone()
        viewBinding.root.gone()

        attrs?.let {
            context.obtainStyledAttributes(
                it,
                R.styleable.GPLoading
            ).apply {
                val modeValue = getInt(R.styleable.GPLoading_loadingMode, -1)
                mode = GPLoadingMode.valueOf(modeValue) ?: mode
                recycle()
            }
        }
    }

    fun hide() {
        viewBinding.loadingContent.root.gone()
        // Fades the screen part out even in CONTENT mode, where it was never shown.
        viewBinding.loadingScreen.hide()
        viewBinding.root.gone()
    }

    fun show(completed: (() -> Unit)? = null) {
        viewBinding.root.visible()

        viewBinding.loadingContent.root.visibleOrGone(mode == GPLoadingMode.CONTENT)

        viewBinding.loadingScreen.run {
            // Inside run the binding is the innermost receiver, so show resolves to the private
            // binding extension rather than this class's show.
            if (mode == GPLoadingMode.SCREEN) show(completed) else root.gone()
        }
    }

    private fun GpLoadingScreenBinding.hide(completed: (() -> Unit)? = null) {
        gif
            .animate()
            .run {
                scaleY(0f).setDuration(ANIMATION_DURATION_HIDE).start()
                scaleX(0f).setDuration(ANIMATION_DURATION_HIDE).start()
            }
        root
            .animate()
            .run {
                alpha(0f).duration = ANIMATION_DURATION_HIDE
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The whole overlay and the screen root are made gone once the 80 ms fade
                        // ends.
                        viewBinding.root.gone()
                        root.gone()
                        completed?.invoke()
                    }
                })
                start()
            }
    }

    private fun GpLoadingScreenBinding.show(completed: (() -> Unit)?) {
        gif
            .animate()
            .run {
                // With the 160 ms delay, the gif grows from 160 to 320 ms, after the 160 ms fade
                // of the root has completed.
                scaleY(1f).setDuration(ANIMATION_DURATION_SHOW).setStartDelay(ANIMATION_DELAY_SHOW).start()
                scaleX(1f).setDuration(ANIMATION_DURATION_SHOW).setStartDelay(ANIMATION_DELAY_SHOW).start()
            }

        root
            .animate()
            .run {
                // The listener is replaced first: alpha() cancels a running fade-out, and that
                // fade-out's listener would otherwise end it by making the whole view gone.
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        root.visible()
                        // The callback runs when the fade-in begins, not when it finishes.
                        completed?.invoke()
                    }
                })
                alpha(1f).duration = ANIMATION_DURATION_SHOW
                start()
            }
    }
}
