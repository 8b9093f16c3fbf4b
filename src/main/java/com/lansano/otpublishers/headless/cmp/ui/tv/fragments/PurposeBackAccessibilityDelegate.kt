/*
 * Turns an accessibility click on the banner fragment's back control into handleButtonAction(16)
 * on its listener, if one is set. Other actions keep default handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

internal class PurposeBackAccessibilityDelegate(private val fragment: BannerFragment) : View.AccessibilityDelegate() {
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.listener
                ?.handleButtonAction(16)
            // The click is consumed even when listener is null.
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
