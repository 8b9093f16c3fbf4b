package net.wellavik.launcher.utils

import android.view.View
import app.keyboard.SoftInputHandler
import resources.R

/**
 * Gives the managed view the keyboard height, minus the top navigation padding when it is
 * adjustable. The value is recomputed on every root layout change.
 */
class WebViewHeightAdjuster(
    private var webHeightManager: HeightManager?,
    private val keyboardUtils: SoftInputHandler
) {

    private var layoutListener: View.OnLayoutChangeListener? = null

    /**
     * Runs once now because the listener fires only on the next layout. No listener is attached if
     * WebViewLayoutManager.init has not set rootView.
     */
    init {
        updateHeight()
        layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateHeight() }
        WebViewLayoutManager.rootView?.addOnLayoutChangeListener(layoutListener)
    }

    /**
     * The static rootView holds the listener, and the listener holds this instance until it is
     * removed here.
     */
    fun release() {
        WebViewLayoutManager.rootView?.removeOnLayoutChangeListener(layoutListener)
        webHeightManager = null
        layoutListener = null
    }

    fun updateHeight() {
        var finalHeight = keyboardUtils.getKeyboardHeight(WebViewLayoutManager.rootView)
        webHeightManager?.let {
            if (it.isAdjustable()) {
                finalHeight -=
                    WebViewLayoutManager.rootView?.context?.resources?.getDimension(R.dimen.padding_top_navigation)
                        ?.toInt() ?: 0
            }
        }
        webHeightManager?.setHeight(finalHeight)
    }

    interface HeightManager {
        fun isAdjustable(): Boolean
        fun setHeight(height: Int)
    }
}
