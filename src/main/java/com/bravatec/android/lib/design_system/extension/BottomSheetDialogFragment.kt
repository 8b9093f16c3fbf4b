/*
 * Configures a BottomSheetDialogFragment's sheet once the fragment's view is laid out. Optional
 * edge-to-edge padding comes first. Then the behavior gets its state, peek height and drag and
 * hide flags, plus a callback that forwards slide offsets and three state changes to the given
 * lambdas.
 */
package com.bravatec.android.lib.design_system.extension

import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.design_system.R
import kotlin.math.max
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * applyEdgeToEdge has no default, so every caller must choose it; the rest default to an expanded,
 * draggable, hideable sheet with peek height 0.
 */
fun BottomSheetDialogFragment.prepareBottomSheet(
    view: View,
    state: Int = BottomSheetBehavior.STATE_EXPANDED,
    peekHeight: Int = 0,
    applyEdgeToEdge: Boolean,
    isDraggable: Boolean = true,
    isHideable: Boolean = true,
    onStateExpanded: (() -> Unit)? = null,
    onStateCollapsed: (() -> Unit)? = null,
    onStateHidden: (() -> Unit)? = null,
    onSlide: ((Float) -> Unit)? = null,
) {

    // Waits for layout so the sheet view exists. The listener removes itself once the sheet is
    // found, so the setup runs only once.
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        // Runs on each layout pass until the dialog is a BottomSheetDialog holding a FrameLayout
        // with id design_bottom_sheet; until then the listener stays registered and tries again.
        override fun onGlobalLayout() {
        (dialog as? BottomSheetDialog)
            ?.findViewById<View>(R.id.design_bottom_sheet)
            ?.let { it as? FrameLayout }
            ?.let { bottomSheet ->
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (applyEdgeToEdge) {
                    bottomSheet.applyEdgeToEdge(
                        dialogWindow = (dialog as? BottomSheetDialog)?.window
                    )
                }

                BottomSheetBehavior.from(bottomSheet).let { bottomSheetBehavior ->
                    bottomSheetBehavior.state = state
                    bottomSheetBehavior.peekHeight = peekHeight

                    bottomSheetBehavior.isDraggable = isDraggable
                    bottomSheetBehavior.isHideable = isHideable

                    bottomSheetBehavior.addBottomSheetCallback(object :
                        BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            onSlide?.invoke(slideOffset)
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Other states, such as dragging or settling, fall through without a
                            // callback.
                            when (newState) {
                                BottomSheetBehavior.STATE_EXPANDED -> onStateExpanded?.invoke()
                                BottomSheetBehavior.STATE_HIDDEN -> onStateHidden?.invoke()
                                BottomSheetBehavior.STATE_COLLAPSED -> onStateCollapsed?.invoke()
                            }
                        }
                    })
                }
            }
        }
    })
}

/**
 * Lets the dialog window draw behind the system bars and pads the sheet so its content stays clear
 * of them.
 */
private fun FrameLayout.applyEdgeToEdge(dialogWindow: Window?) {
    dialogWindow?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
    // Padding is read once, before the listener, so each inset dispatch adds to the original
    // padding instead of stacking on the previous result.
    val initialPaddingStart = ViewCompat.getPaddingStart(this)
    val initialPaddingTop = paddingTop
    val initialPaddingEnd = ViewCompat.getPaddingEnd(this)
    val initialPaddingBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        val insetsNavigation =
            insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Keep the sheet above whichever is taller: the keyboard or the navigation bar
        val maxBottom = max(imeInsets.bottom, insetsNavigation.bottom)
        // Example: bottom padding 16, keyboard 800, navigation bar 48 gives 16 + 800 = 816; with
        // the keyboard closed it becomes 16 + 48 = 64. Sides and top add only keyboard insets.
        v.setPadding(
            initialPaddingStart + imeInsets.left,
            initialPaddingTop + imeInsets.top,
            initialPaddingEnd + imeInsets.right,
            initialPaddingBottom + maxBottom,
        )
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
    // Asks for an inset dispatch now, so the padding is applied without waiting for the next
    // insets change.
    ViewCompat.requestApplyInsets(this)
}
