/* Stand-in: part of the OneTrust consent SDK's core (see OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Public

import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

/** What the user does on the consent screens, as the SDK reports it to the app. */
abstract class OTEventListener {
    abstract fun allSDKViewsDismissed(viewName: String?)
    abstract fun onBannerClickedAcceptAll()
    abstract fun onBannerClickedRejectAll()
    abstract fun onHideBanner()
    abstract fun onHidePreferenceCenter()
    abstract fun onHideVendorList()
    abstract fun onPreferenceCenterAcceptAll()
    abstract fun onPreferenceCenterConfirmChoices()
    abstract fun onPreferenceCenterPurposeConsentChanged(purposeId: String?, status: Int)
    abstract fun onPreferenceCenterPurposeLegitimateInterestChanged(purposeId: String?, status: Int)
    abstract fun onPreferenceCenterRejectAll()
    abstract fun onShowBanner(reason: OTUIDisplayReason?)
    abstract fun onShowPreferenceCenter(reason: OTUIDisplayReason?)
    abstract fun onShowVendorList()
    abstract fun onVendorConfirmChoices()
    abstract fun onVendorListVendorConsentChanged(vendorId: String?, status: Int)
    abstract fun onVendorListVendorLegitimateInterestChanged(vendorId: String?, status: Int)
}
