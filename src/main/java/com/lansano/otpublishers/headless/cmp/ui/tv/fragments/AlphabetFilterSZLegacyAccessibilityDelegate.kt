/*
 * Routes an accessibility click on the host view to the SDK list fragment's S_Z alphabet filter,
 * and lets other actions fall through to default View handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class AlphabetFilterSZLegacyAccessibilityDelegate(
    fragment: SdkListFragment
) : View.AccessibilityDelegate() {
    private val fragment = fragment

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        // Handles the accessibility click action
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.applyAlphabetFilter("S_Z", fragment.filterAlphabetSZ)
            // Not calling super keeps performClick from also running for this click.
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
