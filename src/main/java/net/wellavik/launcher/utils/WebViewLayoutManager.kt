package net.wellavik.launcher.utils

import android.view.ViewGroup
import android.webkit.WebView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import bars.BarsManager
import app.keyboard.SoftInputHandler
import resources.R

class WebViewLayoutManager(
    private val keyboardUtils: SoftInputHandler,
    webview: WebView
) {
    private var lastHeight: Int = 0
    private var barsManager: BarsManager? = null
    private val webView: WebView = webview

    /**
     * Root and insets are shared by every instance. init must run before any WebViewLayoutManager
     * or WebViewHeightAdjuster is built, or they attach no listener.
     */
    companion object {
        var rootView: ViewGroup? = null
        private var topInset = 0
        private var bottomInset = 0
        fun init(viewGroup: ViewGroup) {
            this.rootView = viewGroup
            topInset = viewGroup.context.resources.getDimension(R.dimen.padding_top_navigation).toInt()
            bottomInset = viewGroup.context.resources.getDimension(R.dimen.padding_bottom_over_keyboard).toInt()
        }
    }

    init {
        // Reapplies the last bars only when the root height really changed. Setting layoutParams
        // causes another layout, and an unchanged height does not trigger applyBars again.
        rootView?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            rootView?.let { root ->
                if (updateHeight(root.height)) {
                    applyBars(barsManager)
                }
            }
        }
    }

    private fun updateHeight(newHeight: Int): Boolean {
        val heightChanged = (lastHeight != newHeight)
        if (heightChanged) lastHeight = newHeight
        return heightChanged
    }

    // Sizes the web view to leave room for the shown bars; the bottom inset is dropped while the keyboard is open.
    fun applyBars(barsManager: BarsManager?) {
        // Stored even when nothing can be applied yet, so the layout listener can apply it later.
        this.barsManager = barsManager
        rootView?.let { rootView ->
            barsManager?.let { bars ->
                var webHeight = rootView.height
                val isKeyboardVisible = keyboardUtils.isKeyboardVisible(rootView)

                // An inset is subtracted for a side only when that bar is both visible and locked;
                // unknown strings leave the full root height. Example: root 2000, topInset 150,
                // bottomInset 120, "both"/"both" gives 1730, or 1850 with the keyboard shown.
                when (bars.visibility) {
                    "both" -> when (bars.lock) {
                        "both" -> {
                            webHeight = rootView.height - topInset - (if (isKeyboardVisible) 0 else bottomInset)
                        }
                        "bottom" -> {
                            webHeight = rootView.height - (if (isKeyboardVisible) 0 else bottomInset)
                        }
                        "top" -> webHeight = rootView.height - topInset
                        "none" -> webHeight = rootView.height
                    }
                    "top" -> when (bars.lock) {
                        "top" -> webHeight = rootView.height - topInset
                        "both" -> webHeight = rootView.height - topInset
                        "bottom" -> webHeight = rootView.height
                        "none" -> webHeight = rootView.height
                    }
                    "bottom" -> when (bars.lock) {
                        "bottom" -> {
                            webHeight = rootView.height - (if (isKeyboardVisible) 0 else bottomInset)
                        }
                        "both" -> {
                            webHeight = rootView.height - (if (isKeyboardVisible) 0 else bottomInset)
                        }
                        "top" -> webHeight = rootView.height
                        "none" -> webHeight = rootView.height
                    }
                    "none" -> {
                        webHeight = rootView.height
                    }
                }

                // Height is applied only when the web view has CoordinatorLayout params.
                // Reassigning them makes the view lay out again.
                val layoutParams = webView.layoutParams as? CoordinatorLayout.LayoutParams
                if (layoutParams != null) {
                    layoutParams.height = webHeight
                    webView.layoutParams = layoutParams
                }
            }
        }
    }
}
