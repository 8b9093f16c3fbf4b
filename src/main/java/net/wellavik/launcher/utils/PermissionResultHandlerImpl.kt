/*
 * Reacts to permission results. The general handler closes a PermissionActivity and posts a filter
 * event. The location handler either requests a location update or shows the vendor list. Both
 * return true only when no rationale is due for fine location and the grant results pass
 * checkPermissionsResult.
 */
package net.wellavik.launcher.utils

import android.Manifest
import android.app.Activity
import app.navigation.PlannerNavigationController
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import app.vendors.location.VendorsLocationManager
import com.bravatec.android.lib.android.extensions.checkPermissionsResult
import net.wellavik.launcher.views.activities.PermissionActivity
import providers.ProvidersHostView

class PermissionResultHandlerImpl(
    private val plannerDeepNavigationController: PlannerNavigationController,
    private val sharedEvents: MessagesViewState
) : PermissionResultHandler {

    override fun handlePermissionResult(activity: Activity, grantResults: IntArray): Boolean {
        // Stays false whenever the system still wants a rationale shown for fine location,
        // whatever the grant results are.
        var isAllNeverAskAgainGranted = false
        if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            isAllNeverAskAgainGranted = grantResults.checkPermissionsResult()
        }

        (activity as? PermissionActivity)?.finish()
        // When the check fails, a one-shot true is posted to filterFlag for observers of the
        // shared messages state.
        if (!grantResults.checkPermissionsResult()) {
            sharedEvents.filterFlag.postValue(OneShotEvent(true))
        }
        return isAllNeverAskAgainGranted
    }

    override fun handleLocationPermissionResult(
        activity: Activity,
        geolocationManager: VendorsLocationManager,
        grantResults: IntArray
    ): Boolean {
        var isAllNeverAskAgainGranted = false
        if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            isAllNeverAskAgainGranted = grantResults.checkPermissionsResult()
        }

        // The screen is read once, so both branches act on the same screen.
        val currentScreen = plannerDeepNavigationController.currentScreen
        if (!grantResults.checkPermissionsResult()) {
            // A failed check leads to a location update request for that screen. A passing check
            // shows the vendor list, but only when the screen is a ProvidersHostView with a
            // directory view.
            geolocationManager.requestLocationUpdate(currentScreen)
        } else {
            (currentScreen as? ProvidersHostView)?.getDirectoryView()?.showVendorList()
        }
        return isAllNeverAskAgainGranted
    }
}
