/*
 * Contract for handling the results of a general permission request and a location permission
 * request. Each method returns a boolean.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import app.vendors.location.VendorsLocationManager

interface PermissionResultHandler {
    fun handlePermissionResult(activity: Activity, grantResults: IntArray): Boolean
    fun handleLocationPermissionResult(
        activity: Activity,
        geolocationManager: VendorsLocationManager, grantResults: IntArray
    ): Boolean
}
