/*
 * Turns an accessibility click on the host view into checkPcDataAndShow(true) on the banner
 * fragment's listener, and leaves other actions to default View handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class EnableActionAccessibilityDelegate(
    fragment: BannerFragment
) : View.AccessibilityDelegate() {
    private val fragment = fragment
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.listener?.checkPcDataAndShow(true)
            // The click is reported as handled even when the listener is null and nothing runs.
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
