/*
 * Exposes the host view as a clickable, checkable CheckBox that mirrors
 * TvConsentFragment.consentCheckbox, and lets accessibility clicks flip that box directly. The
 * node setup always copies the current state, while the custom click runs only when the fragment
 * has a context and AccessibilityUtils reports accessibility enabled.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.View.AccessibilityDelegate
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.accessibility.AccessibilityUtils

class ConsentCheckboxDelegate(val fragment: TvConsentFragment) : AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        info.apply {
            addAction(AccessibilityNodeInfo.ACTION_CLICK)
            isCheckable = true
            className = "android.widget.CheckBox"
            isChecked = fragment.consentCheckbox.isChecked
        }
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean {
        val context = fragment.fragmentContext
        return when {
            // A null context falls back to default handling instead of calling the enabled check.
            context == null -> {
                super.performAccessibilityAction(host, action, args)
            }
            AccessibilityUtils.isAccessibilityEnabled(context) -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // consentToggled is set before the flip to mark that the user changed the box;
                    // returning true without calling super keeps the host's own click handling
                    // from running.
                    fragment.consentToggled = true
                    fragment.consentCheckbox.isChecked = !fragment.consentCheckbox.isChecked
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
