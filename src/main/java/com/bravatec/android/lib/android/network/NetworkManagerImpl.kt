/*
 * Answers connectivity questions from an optional ConnectivityManager and an optional
 * TelephonyManager. isInternetAvailable reads the active network info and gates connectionType.
 * connectionType returns "wifi", a mobile generation label from getMobileConnection, or an empty
 * string. getMobileConnection maps the raw telephony network type to MobileConnection, and
 * transformMobileConnection turns that into a label.
 */
package com.bravatec.android.lib.android.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import java.net.ConnectException
import java.net.UnknownHostException

class NetworkManagerImpl(
    private val connectivityManager: ConnectivityManager?,
    private val telephonyManager: TelephonyManager?
) : NetworkManager {

    /**
     * True only when an active network exists and reports both connected and available; a null
     * manager or no active network gives false.
     */
    override val isInternetAvailable: Boolean
        get() {
            val activeNetwork = connectivityManager?.activeNetworkInfo
            val isConnected = activeNetwork?.isConnected == true
            val isAvailable = activeNetwork?.isAvailable == true
            return isConnected and
                    isAvailable
        }

    /**
     * An exception thrown inside the block becomes an empty string through getOrDefault, the same
     * result as no internet or a null ConnectivityManager.
     */
    override val connectionType: String
        get() = this.runCatching {
            if (this@NetworkManagerImpl.isInternetAvailable) {
                return@runCatching connectivityManager?.let { connManager ->
                    val hasNetworkCapabilities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        connManager.getNetworkCapabilities(connManager.activeNetwork)?.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        ) ?: false
                    } else {
                        connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected ?: false
                    }
                    return@let when (hasNetworkCapabilities) {
                        true -> "wifi"
                        false -> getMobileConnection()
                    }
                }.orEmpty()
            } else {
                return@runCatching ""
            }
        }.getOrDefault("")

    private fun getMobileConnection(): String {
        // A null telephonyManager or an unlisted type falls to NA, which becomes "unknown".
        val mobileConnection = when (telephonyManager?.networkType) {
            1, // GPRS
            2, // EDGE
            4, // CDMA
            7, // 1xRTT
            11, // IDEN
            16 // GSM
            -> MobileConnection.G2
            3, // UMTS
            5, // EVDO_0
            6, // EVDO_A
            8, // HSDPA
            9, // HSUPA
            10, // HSPA
            12, // EVDO_B
            14, // EHRPD
            15, // HSPAP
            17 // TD_SCDMA
            -> MobileConnection.G3
            13, // LTE
            18 // IWLAN
            -> MobileConnection.G4
            20 // NR
            -> MobileConnection.G5
            else -> MobileConnection.NA
        }
        return transformMobileConnection(mobileConnection)
            ?: transformMobileConnection(MobileConnection.NA)
    }

    private fun transformMobileConnection(mobileConnection: MobileConnection): String {
        return when (mobileConnection) {
            MobileConnection.G2 -> "2g"
            MobileConnection.G3 -> "3g"
            MobileConnection.G4 -> "4g"
            MobileConnection.G5 -> "5g"
            else -> "unknown"
        }
    }


    /**
     * Matches by exact type only, so null, or one of these exceptions wrapped as a cause, gives
     * false.
     */
    override fun isConnectionException(throwable: Throwable?): Boolean {
        return throwable is ConnectException || throwable is UnknownHostException
    }

    enum class MobileConnection {
        NA, G2, G3, G4, G5
    }
}
