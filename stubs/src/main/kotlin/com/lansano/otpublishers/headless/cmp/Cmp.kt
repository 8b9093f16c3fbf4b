/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.cmp

import android.content.Context
import com.lansano.otpublishers.headless.UI.UIProperty.BannerUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextColorProperty

/** The banner of the stand-in's one configuration. */
class OTCmpBannerFactory(private val template: Int, private val context: Context) {
    fun create(preview: Boolean): BannerUIProperty = BannerUIProperty(
        titleTextProperty = TextColorProperty("Your privacy choices", "#000000"),
        descriptionTextProperty = TextColorProperty(
            "We and our partners use cookies and similar technologies to measure and improve the app " +
                "and to show you relevant content. Choose which purposes you allow.",
            "#333333",
        ),
        acceptAllButtonProperty = ButtonProperty("Accept All", order = 1),
        rejectAllButtonProperty = ButtonProperty("Reject All", order = 2),
        showPreferencesButtonProperty = ButtonProperty("Manage Preferences", order = 3),
    )
}

/** The consent-management (CMP) API: the stand-in has none, so its data needs no fetching. */
object CmpConfig {
    @JvmStatic
    fun isCmpEnabled(context: Context): Boolean = false

    @JvmField
    var useLegacyPrefs: Boolean = false

    @JvmField
    var environment: String = ""
}
