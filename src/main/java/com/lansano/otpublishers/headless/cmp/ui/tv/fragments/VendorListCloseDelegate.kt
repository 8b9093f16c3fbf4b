package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.View.AccessibilityDelegate
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.UI.Helper.UIHelper

class VendorListCloseDelegate(val fragment: VendorListFragment) : AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        info.apply {
            // Advertising click lets services offer it. The click is handled in
            // performAccessibilityAction.
            addAction(AccessibilityNodeInfo.ACTION_CLICK)
        }
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean {
        return when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> {
                // Returning true without calling super skips the default click handling. So an
                // accessibility click only tracks this event and does not invoke the view's click
                // listener.
                UIHelper.trackEvent(
                    fragment.activity,
                    fragment.sdkConfig,
                    fragment.userConsent,
                    "VENDOR_LIST_CLOSE",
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
