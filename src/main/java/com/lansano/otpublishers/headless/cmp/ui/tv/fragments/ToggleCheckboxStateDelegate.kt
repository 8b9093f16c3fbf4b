/*
 * Keeps the accessibility node of a TvToggleFragment view in step with toggleCheckbox. Each time
 * the node is initialized, after super's defaults, it reads the box's current isChecked, so the
 * announced state follows later toggles without registering a new delegate.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class ToggleCheckboxStateDelegate(val fragment: TvToggleFragment) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        // Checkable node with the box's state, announced as a CheckBox
        info.apply {
            setCheckable(true)
            setChecked(fragment.toggleCheckbox!!.isChecked)
            setClassName("android.widget.CheckBox")
        }
    }

}
