/*
 * Opens a QrCodeFragment dialog from TvConsentFragment2 when an accessibility service clicks the
 * host view. The config's policyUrl becomes the QR data and policyLinkText the title, while every
 * other action falls through to the default handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.View.AccessibilityDelegate
import android.view.accessibility.AccessibilityNodeInfo

class QrCodeDelegate(val fragment: TvConsentFragment2) : AccessibilityDelegate() {

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean {
        return when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> {
                val qrCodeFragment = QrCodeFragment()
                qrCodeFragment.arguments = Bundle().apply {
                    putString("OTTVQrCode", "QRCode")
                }
                qrCodeFragment.qrCodeData = fragment.configJson?.optString("policyUrl")
                qrCodeFragment.titleText = fragment.consentDataModel?.policyLinkText
                // uiProperty is read through the class name on both sides, so this assignment
                // replaces the shared value for every QrCodeFragment; it is set before show so it
                // is in place when the dialog appears.
                QrCodeFragment.uiProperty = TvConsentFragment2.uiProperty
                // The dialog is shown on the fragment's childFragmentManager under the tag
                // "QRCode".
                qrCodeFragment.show(fragment.childFragmentManager, "QRCode")
                true
            }
            else -> {
                super.performAccessibilityAction(host, action, args)
            }
        }
    }

}
