/*
 * Fills the accessibility node for a TvPurposeDetailFragment view after super's default setup,
 * passing i0 the negation of legIntCheckBox's checked state, read anew on each call; a checked
 * legIntCheckBox therefore yields i0(false).
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class ConsentToggleStateDelegate(val fragment: TvPurposeDetailFragment) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        // Checkable node announced as a CheckBox, reporting the opposite of the box's state
        info.apply {
            h0(true)
            i0(!fragment.legIntCheckBox!!.isChecked)
            j0("android.widget.CheckBox")
        }
    }

}
