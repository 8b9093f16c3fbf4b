/*
 * Stand-in: AndroidSlidingUpPanel's SlidingUpPanelLayout (com.sothree.slidinguppanel:library). The
 * served library is built on the old support library, which no registry here serves, so this is a
 * small working replacement with the members the app uses: a layout whose second child is the
 * panel (gone while HIDDEN), with the panel state and the slide and state callbacks. There is no
 * drag gesture: the state changes when the app sets it.
 */
package com.sothree.slidinguppanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class SlidingUpPanelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    enum class PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    interface PanelSlideListener {
        fun onPanelSlide(panel: View, slideOffset: Float) {}
        fun onPanelStateChanged(panel: View, previousState: PanelState, newState: PanelState)
    }

    private val listeners = mutableListOf<PanelSlideListener>()

    var isTouchEnabled = true
        private set

    var panelState: PanelState = PanelState.COLLAPSED
        set(value) {
            if (value == PanelState.DRAGGING || value == field) return
            val previous = field
            field = value
            val panel = panelView() ?: this
            val offset = when (value) {
                PanelState.EXPANDED -> 1f
                PanelState.ANCHORED -> 0.7f
                else -> 0f
            }
            panelView()?.visibility = if (value == PanelState.HIDDEN) View.GONE else View.VISIBLE
            listeners.toList().forEach {
                it.onPanelSlide(panel, offset)
                it.onPanelStateChanged(panel, previous, value)
            }
        }

    fun setTouchEnabled(enabled: Boolean) {
        isTouchEnabled = enabled
    }

    fun addPanelSlideListener(listener: PanelSlideListener) {
        listeners += listener
    }

    fun removePanelSlideListener(listener: PanelSlideListener) {
        listeners -= listener
    }

    private fun panelView(): View? = if (childCount > 1) getChildAt(1) else null
}
