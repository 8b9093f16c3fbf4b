/*
 * Accessibility delegate for the SDK list that handles an accessibility click by calling
 * UIHelper.continueWithoutAccepting. It passes the fragment's activity, publishersSdk and
 * eventListener, the tag "SDK_LIST_CONTINUE_WITHOUT_ACCEPTING" and the TvDataUtils singleton. It
 * always reports the click as handled; every other action goes to default handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.UI.Helper.UIHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils

class SdkListContinueDelegate(
    @JvmField val fragment: SdkListFragment
) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            UIHelper.continueWithoutAccepting(
                fragment.activity,
                fragment.publishersSdk,
                fragment.eventListener,
                "SDK_LIST_CONTINUE_WITHOUT_ACCEPTING",
                TvDataUtils.getInstance()
            )
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
