/*
 * Lets accessibility services close the SDK list. The node advertises a click action, and a click
 * hands the fragment's activity, sdk and eventListener to UIHelper.handleSdkListClose with the
 * "SDK_LIST_CLOSE" event name.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.lansano.otpublishers.headless.UI.Helper.UIHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvUiEventUtils

internal class SdkListCloseAccessibilityDelegate(private val fragment: SdkListFragment) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Adding ACTION_CLICK makes services list a click action for this node.
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            UIHelper.handleSdkListClose(
                fragment.activity,
                fragment.sdk,
                fragment.eventListener,
                "SDK_LIST_CLOSE",
                TvUiEventUtils.getInstance()
            )
            // Returning true stops the view's default click from also running.
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
