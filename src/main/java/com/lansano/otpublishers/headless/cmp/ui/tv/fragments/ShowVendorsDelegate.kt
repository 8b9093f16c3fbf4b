/*
 * Turns an accessibility click on the host view into TvToggleFragment.showVendors and returns
 * true, which keeps the default click handling from running. All other actions go to super
 * unchanged.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.View.AccessibilityDelegate
import android.view.accessibility.AccessibilityNodeInfo

class ShowVendorsDelegate(val fragment: TvToggleFragment) : AccessibilityDelegate() {

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean {
        return when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> {
                fragment.showVendors()
                true
            }
            else -> {
                super.performAccessibilityAction(host, action, args)
            }
        }
    }

}
