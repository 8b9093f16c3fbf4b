/*
 * Adds an explicit click action to the host view's accessibility node and records a
 * VENDOR_LIST_CLOSE tracking event whenever an accessibility service clicks it. The click itself
 * is left to the default handling. Both branches return super's result, so the delegate only
 * observes clicks and never consumes them.
 */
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
            // Declaring ACTION_CLICK lets accessibility services offer a click on the host view
            // even if super did not add one.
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
                // Track this event, then call super so the default click handling runs and the
                // view's click listener is invoked.
                UIHelper.trackEvent(
                    fragment.activity,
                    fragment.sdkConfig,
                    fragment.userConsent,
                    "VENDOR_LIST_CLOSE",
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
