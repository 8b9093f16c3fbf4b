/*
 * Stand-in: Google Mobile Ads' initialization result (see com.google.android.gms.ads.MobileAds).
 */
package com.google.android.gms.ads.initialization

class InitializationStatus(val adapterStatusMap: Map<String, Any>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
