/*
 * On an accessibility click, calls TvConsentFragment.openLink with the "legIntClaim" entry of
 * configJson's "urls" object and consentDataModel.legIntLinkText as the label.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.View.AccessibilityDelegate
import android.view.accessibility.AccessibilityNodeInfo

class LegIntClaimLinkDelegate(val fragment: TvConsentFragment) : AccessibilityDelegate() {

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean {
        return when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> {
                // If configJson, its "urls" object or consentDataModel is absent, openLink gets
                // null instead of the call throwing; returning true skips the default click.
                fragment.openLink(
                    fragment.configJson?.optJSONObject("urls")?.optString("legIntClaim"),
                    fragment.consentDataModel?.legIntLinkText
                )
                true
            }
            else -> {
                super.performAccessibilityAction(host, action, args)
            }
        }
    }

}
