/*
 * Routes an accessibility click on the M–R alphabet filter to the list fragment's filterBy with
 * the "M_R" key and that filter view, and consumes it. Other actions keep default handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

internal class FilterAlphabetMRAccessibilityDelegate(private val fragment: SdkListFragment) : View.AccessibilityDelegate() {
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.filterBy("M_R", fragment.filterAlphabetMR)
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
