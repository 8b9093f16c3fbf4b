/*
 * Sends accessibility clicks on the host view to VendorListFragment.onAccessibilityClick and
 * reports them handled, so the default click is skipped; every other action goes to the base
 * delegate.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class VendorListAccessibilityDelegate(private val target: VendorListFragment) :
    View.AccessibilityDelegate() {
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            // Forward the accessibility click to the fragment
            target.onAccessibilityClick()
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
