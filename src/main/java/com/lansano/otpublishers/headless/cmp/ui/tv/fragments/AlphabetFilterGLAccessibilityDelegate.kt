/*
 * Routes an accessibility click on the host view to the vendor list fragment's G_L alphabet
 * filter, and lets other actions fall through to default View handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class AlphabetFilterGLAccessibilityDelegate(
    fragment: VendorListFragment
) : View.AccessibilityDelegate() {
    private val fragment = fragment
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.applyAlphabetFilter("G_L", fragment.filterAlphabetGL)
            // Because super is skipped for clicks, performClick is not called.
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
