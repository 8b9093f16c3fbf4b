/*
 * Logs every consent UI callback of the OneTrust headless listener to the Android debug log under
 * one fixed tag, and does nothing else, so consent state and UI are left alone. Each override
 * writes one line containing the callback name and any arguments it receives. The class is open,
 * so a subclass can override single callbacks to handle them and keep the logging for the rest; an
 * override that does not call super loses that callback's log line.
 */
package consent.onetrust

import android.util.Log
import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

open class OneTrustEventLogger : OTEventListener() {
    /**
     * The view name is nullable, so a null name ends the message with the text null.
     */
    override fun allSDKViewsDismissed(viewName: String?) {
        Log.d("OneTrustPlanner", "allSDKViewsDismissed $viewName")
    }

    override fun onBannerClickedAcceptAll() {
        Log.d("OneTrustPlanner", "onBannerClickedAcceptAll")
    }

    override fun onBannerClickedRejectAll() {
        Log.d("OneTrustPlanner", "onBannerClickedRejectAll")
    }

    override fun onHideBanner() {
        Log.d("OneTrustPlanner", "onHideBanner")
    }

    override fun onHidePreferenceCenter() {
        Log.d("OneTrustPlanner", "onHidePreferenceCenter")
    }

    override fun onHideVendorList() {
        Log.d("OneTrustPlanner", "onHideVendorList")
    }

    override fun onPreferenceCenterAcceptAll() {
        Log.d("OneTrustPlanner", "onPreferenceCenterAcceptAll")
    }

    override fun onPreferenceCenterConfirmChoices() {
        Log.d("OneTrustPlanner", "onPreferenceCenterConfirmChoices")
    }

    /**
     * The purpose id and the status integer are logged exactly as received; the status value is
     * not interpreted here.
     */
    override fun onPreferenceCenterPurposeConsentChanged(purposeId: String?, status: Int) {
        Log.d("OneTrustPlanner", "onPreferenceCenterPurposeConsentChanged: $purposeId, $status")
    }

    override fun onPreferenceCenterPurposeLegitimateInterestChanged(
        purposeId: String?,
        status: Int
    ) {
        Log.d(
            "OneTrustPlanner",
            "onPreferenceCenterPurposeLegitimateInterestChanged: $purposeId, $status"
        )
    }

    override fun onPreferenceCenterRejectAll() {
        Log.d("OneTrustPlanner", "onPreferenceCenterRejectAll")
    }

    /**
     * The display reason is formatted by string interpolation, so a null reason logs as null.
     */
    override fun onShowBanner(reason: OTUIDisplayReason?) {
        Log.d("OneTrustPlanner", "onShowBanner: $reason")
    }

    override fun onShowPreferenceCenter(reason: OTUIDisplayReason?) {
        Log.d("OneTrustPlanner", "onShowPreferenceCenter: $reason")
    }

    override fun onShowVendorList() {
        Log.d("OneTrustPlanner", "onShowVendorList")
    }

    override fun onVendorConfirmChoices() {
        Log.d("OneTrustPlanner", "onVendorConfirmChoices")
    }

    /**
     * Vendor callbacks follow the same format as the purpose callbacks: the id first, then the raw
     * status integer.
     */
    override fun onVendorListVendorConsentChanged(vendorId: String?, status: Int) {
        Log.d("OneTrustPlanner", "onVendorListVendorConsentChanged: $vendorId, $status")
    }

    override fun onVendorListVendorLegitimateInterestChanged(vendorId: String?, status: Int) {
        Log.d("OneTrustPlanner", "onVendorListVendorLegitimateInterestChanged: $vendorId, $status")
    }
}
