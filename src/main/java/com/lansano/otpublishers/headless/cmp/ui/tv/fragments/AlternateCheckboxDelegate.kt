/*
 * Reports the host view to accessibility services as a clickable, checkable CheckBox and sends
 * accessibility clicks to the owning TvToggleFragment. Both overrides gate on
 * AccessibilityUtils.isAccessibilityEnabled for the fragment's context, so the mirrored
 * alternateCheckbox state and the custom click apply only while that check passes.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.View.AccessibilityDelegate
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.accessibility.AccessibilityUtils

class AlternateCheckboxDelegate(val fragment: TvToggleFragment) : AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        info.apply {
            addAction(AccessibilityNodeInfo.ACTION_CLICK)
            isCheckable = true
            className = "android.widget.CheckBox"
            // When the check fails, isChecked keeps whatever value the superclass set.
            if (AccessibilityUtils.isAccessibilityEnabled(fragment.fragmentContext!!)) {
                isChecked = fragment.alternateCheckbox!!.isChecked
            }
        }
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean {
        return when {
            AccessibilityUtils.isAccessibilityEnabled(fragment.fragmentContext!!) -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // The click moves focus instead of toggling the box, and returning true stops
                    // the default click from running.
                    fragment.requestInitialFocus()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            else -> {
                super.performAccessibilityAction(host, action, args)
            }
        }
    }

}
