/*
 * Maps an accessibility click on the vendor list confirm control to onButtonClicked(33,
 * "VendorList - Confirm") on the fragment and consumes it. Every other action goes to the default
 * handler.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

internal class VendorListConfirmAccessibilityDelegate(private val fragment: VendorListFragment) : View.AccessibilityDelegate() {
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.onButtonClicked(
                33,
                "VendorList - Confirm"
            )
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
