package app.vendors.location

import android.webkit.CookieManager
import com.google.android.gms.ads.MobileAds
import com.bravatec.android.lib.webview.TkwwWebView

// Accepts third-party cookies and registers the web view with the Mobile Ads SDK.
fun TkwwWebView.setup() {
    // This flag is per web view, so each instance must call setup.
    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    MobileAds.registerWebView(this)
}
