/*
 * Declares connectivity queries: availability, connection type and connection error
 * classification.
 */
package com.bravatec.android.lib.android.network

interface NetworkManager {
    val isInternetAvailable: Boolean
    val connectionType: String
    fun isConnectionException(throwable: Throwable?): Boolean
}
