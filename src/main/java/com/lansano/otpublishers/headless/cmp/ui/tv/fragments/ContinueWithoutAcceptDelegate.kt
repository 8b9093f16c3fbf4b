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
                // Returning true without calling super skips the default click handling. That
                // handling would invoke the view's click listener, so only this event is tracked.
                UIHelper.trackEvent(
                    fragment.activity,
                    fragment.sdkConfig,
                    fragment.userConsent,
                    "VENDOR_LIST_CONTINUE_WITHOUT_ACCEPTING",
                    fragment.themeConfig
                )
                true
            }
            else -> {
                super.performAccessibilityAction(host, action, args)
            }
        }
    }

}
