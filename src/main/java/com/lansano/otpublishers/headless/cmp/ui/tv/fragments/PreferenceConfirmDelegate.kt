/*
 * Accessibility delegate for a banner button. An accessibility click sends action code 15 to the
 * BannerFragment's listener and returns true even when that listener is null. Every other action
 * goes to default handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class PreferenceConfirmDelegate(
    @JvmField val fragment: BannerFragment
) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.listener?.handleButtonAction(15)
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
