/*
 * Stand-in: Google Mobile Ads (ads). No ad network is reached: initialization completes at once
 * with no adapters. Only the members the app calls.
 */
package com.google.android.gms.ads

import android.content.Context
import android.webkit.WebView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    var isInitialized = false
        private set

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        isInitialized = true
        listener.onInitializationComplete(InitializationStatus(emptyMap()))
    }

    /** Ads in a web page: nothing is registered, as no ad network is reached. */
    @JvmStatic
    fun registerWebView(webView: WebView) {
    }
}
