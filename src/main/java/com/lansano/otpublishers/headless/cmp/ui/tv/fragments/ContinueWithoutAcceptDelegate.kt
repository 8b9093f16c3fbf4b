/*
 * Records a VENDOR_LIST_CONTINUE_WITHOUT_ACCEPTING tracking event whenever an accessibility
 * service clicks the host view in VendorListFragment, but does not replace the click itself. Every
 * action, the click included, ends in the default handling, so the result always comes from super.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.View.AccessibilityDelegate
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.UI.Helper.UIHelper

class ContinueWithoutAcceptDelegate(val fragment: VendorListFragment) : AccessibilityDelegate() {

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean {
        return when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> {
                // Track this event, then call super so the default click handling runs and the
                // view's click listener is invoked.
                UIHelper.trackEvent(
                    fragment.activity,
                    fragment.sdkConfig,
                    fragment.userConsent,
                    "VENDOR_LIST_CONTINUE_WITHOUT_ACCEPTING",
                    fragment.themeConfig
                )
                super.performAccessibilityAction(host, action, args)
            }
            else -> {
                super.performAccessibilityAction(host, action, args)
            }
        }
    }

}
