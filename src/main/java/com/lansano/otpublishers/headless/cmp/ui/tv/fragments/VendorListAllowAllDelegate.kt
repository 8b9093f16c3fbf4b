/*
 * Accessibility delegate for the vendor list. An accessibility click calls
 * VendorListFragment.onButtonClicked with code 31 and the label "VendorList - Allow All",
 * consuming the action. Every other action goes to default handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class VendorListAllowAllDelegate(
    @JvmField val fragment: VendorListFragment
) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.onButtonClicked(
                31,
                "VendorList - Allow All"
            )
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
