/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Public.DataModel

import android.graphics.drawable.Drawable
import java.net.URL

/** What the app may set for the SDK's screens: here the preference center logo. */
class OTConfiguration {
    var pcLogo: Drawable? = null
}

/** The resources the SDK may load through a proxy domain. */
sealed class OTProxyType {
    class BannerLogo(val url: URL) : OTProxyType()
}

object OTCustomConfigurator {
    /** The stand-in has no proxy domain, so every resource loads from its own address. */
    @JvmStatic
    fun getProxyDomainURLString(type: OTProxyType): String? = null
}
