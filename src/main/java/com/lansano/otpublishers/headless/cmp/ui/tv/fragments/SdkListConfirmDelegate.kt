/*
 * Accessibility delegate for the SDK list. An accessibility click calls
 * SdkListFragment.onButtonClicked with code 43 and the label "SDKList - Confirm", consuming the
 * action. Every other action goes to default handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class SdkListConfirmDelegate(
    @JvmField val fragment: SdkListFragment
) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            fragment.onButtonClicked(
                43,
                "SDKList - Confirm"
            )
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
