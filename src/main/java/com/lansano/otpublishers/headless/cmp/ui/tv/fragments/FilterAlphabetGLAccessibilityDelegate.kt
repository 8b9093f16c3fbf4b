/*
 * Routes an accessibility click on the G–L alphabet filter to the list fragment's filterBy with
 * the "G_L" key and that filter view, and consumes it. Other actions keep default handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

internal class FilterAlphabetGLAccessibilityDelegate(private val fragment: SdkListFragment) : View.AccessibilityDelegate() {
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.filterBy("G_L", fragment.filterAlphabetGL)
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
