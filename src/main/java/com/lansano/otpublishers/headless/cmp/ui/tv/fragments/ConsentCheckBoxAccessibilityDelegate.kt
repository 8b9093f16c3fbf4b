/*
 * Exposes the consent toggle to accessibility services as a checkbox and turns an accessibility
 * click into a consent change on the owning fragment. In single mode the click flips one checkbox;
 * in paired mode it selects the "on" side of an on/off pair.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.lansano.otpublishers.headless.accessibility.AccessibilityUtils

internal class ConsentCheckBoxAccessibilityDelegate(
    private val fragment: ConsentFragment
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
        info.isCheckable = true
        info.className = "android.widget.CheckBox"
        // The reported checked state always comes from consentCheckBox, in both single and paired
        // modes.
        info.isChecked = fragment.consentCheckBox.isChecked
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        // Without a host context, or without a running accessibility service, the view's default
        // action handling applies.
        val ctx = fragment.hostContext ?: return super.performAccessibilityAction(host, action, args)

        if (!AccessibilityUtils.isAccessibilityServiceOn(ctx)) {
            return super.performAccessibilityAction(host, action, args)
        }

        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            if (fragment.isSingleConsent) {
                val newState = !fragment.consentCheckBox.isChecked
                fragment.consentCheckBox.isChecked = newState
                fragment.setConsentState(newState)
            } else {
                // In paired mode a click only selects "on". When on is already checked nothing
                // changes, yet the click is still consumed.
                if (!fragment.onCheckBox.isChecked) {
                    fragment.setConsentState(true)
                    fragment.onCheckBox.isChecked = true
                    fragment.offCheckBox.isChecked = false
                }
            }
            return true
        }

        return super.performAccessibilityAction(host, action, args)
    }
}
