/*
 * Configures a fragment's bottom sheet once layout has run. A global-layout listener on the given
 * view waits until the dialog's sheet container exists. It then sets the behavior's state, peek
 * height, draggability and hideability, and forwards only hidden and collapsed transitions to the
 * optional callbacks.
 */
package com.bravatec.android.lib.android.extensions

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun BottomSheetDialogFragment.prepareBottomSheet(
    view: View,
    state: Int = BottomSheetBehavior.STATE_EXPANDED,
    peekHeight: Int = 0,
    isDraggable: Boolean = true,
    isHideable: Boolean = true,
    onStateCollapsed: (() -> Unit)? = null,
    onStateHidden: (() -> Unit)? = null
) {
    // The sheet container may not exist before layout, so the lookup repeats on each layout pass
    // until it is found.
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
        val bottomSheet =
            (dialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        bottomSheet?.let {
            // The listener is removed only after the sheet is found, so configuration and callback
            // registration happen once.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            BottomSheetBehavior.from(it).apply {
                this.setState(state)
                this.setPeekHeight(peekHeight)
                this.setDraggable(isDraggable)
                this.setHideable(isHideable)
                // Other states and slide offsets are ignored.
                this.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_HIDDEN -> onStateHidden?.invoke()
                            BottomSheetBehavior.STATE_COLLAPSED -> onStateCollapsed?.invoke()
                            else -> {
                                // do nothing
                            }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // do nothing
                    }
                })
            }
        }
        }
    })
}
