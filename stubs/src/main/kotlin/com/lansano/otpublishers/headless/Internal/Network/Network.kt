/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Internal.Network

import android.content.Context
import android.net.ConnectivityManager

object OTNetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** The stand-in has no proxy domain. */
    @JvmStatic
    fun isProxyConfigured(context: Context?): Boolean = false
}

object OTProxyUtils {
    @JvmStatic
    fun isProxyEnabled(context: Context): Boolean = false
}
