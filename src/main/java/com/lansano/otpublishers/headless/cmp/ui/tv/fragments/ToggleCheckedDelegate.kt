/*
 * Reports a checked state that is fixed when the delegate is constructed, applied after super's
 * defaults. A view whose state changes needs a new ToggleCheckedDelegate to report the new value.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class ToggleCheckedDelegate(val checked: Boolean) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        // Checkable node with the given checked state, announced as a CheckBox
        info.apply {
            setCheckable(true)
            setChecked(checked)
            setClassName("android.widget.CheckBox")
        }
    }

}
