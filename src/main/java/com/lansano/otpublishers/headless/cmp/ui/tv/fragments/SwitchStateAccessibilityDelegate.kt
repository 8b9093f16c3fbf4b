/*
 * Presents the host view to accessibility services as a checkable CheckBox whose checked state
 * mirrors the toggle fragment's firstSwitch.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class SwitchStateAccessibilityDelegate(
    fragment: TvToggleFragment
) : AccessibilityDelegateCompat() {
    private val fragment = fragment

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isCheckable = true
        // The !! throws a NullPointerException if firstSwitch is still null when node info is
        // built.
        info.isChecked =  fragment.firstSwitch!!.isChecked()
        info.className = "android.widget.CheckBox"
    }

}
