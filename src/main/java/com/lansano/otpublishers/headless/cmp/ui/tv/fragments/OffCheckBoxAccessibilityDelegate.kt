/*
 * Presents the "off" side of the consent control to accessibility services as a checkbox and maps
 * an accessibility click to selecting it. In paired mode this records consent as false and
 * unchecks the on box.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.lansano.otpublishers.headless.accessibility.AccessibilityUtils

internal class OffCheckBoxAccessibilityDelegate(private val fragment: ConsentFragment) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
        info.className = "android.widget.CheckBox"
        info.isCheckable = true
        info.isChecked = fragment.offCheckBox.isChecked
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        // Falls back to default handling when the fragment has no host context or no accessibility
        // service is running.
        val ctx = fragment.hostContext ?: return super.performAccessibilityAction(host, action, args)

        if (!AccessibilityUtils.isAccessibilityServiceOn(ctx)) {
            return super.performAccessibilityAction(host, action, args)
        }

        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            if (fragment.isSingleConsent) {
                // In single-consent mode only the off box's own checked state is flipped;
                // setConsentState is not called here.
                fragment.offCheckBox.isChecked = !fragment.offCheckBox.isChecked
            } else {
                // A click on an already checked off box changes nothing but is still consumed.
                if (!fragment.offCheckBox.isChecked) {
                    fragment.setConsentState(false)
                    fragment.onCheckBox.isChecked = false
                    fragment.offCheckBox.isChecked = true
                }
            }
            return true
        }

        return super.performAccessibilityAction(host, action, args)
    }
}
