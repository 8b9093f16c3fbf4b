/*
 * Handles location for the vendors screens: it asks for fine-location permission, fetches a
 * network location through the rx3 location builder, and pushes a valid fix into the screen's web
 * view or vendor list. It also keeps state in preferences across launches. One flag marks that a
 * location update has run, which gates requestLocationIfNeeded. A timestamp throttles the
 * permission screen to once every three days, but only when callers record it with
 * markPermissionActivityDate. The last selected city is stored as six separate keys and read back
 * into a Provider.City.
 */
package app.vendors.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import app.deeplink2.PermissionLauncher
import app.webview3.DeepNavigationScreen
import app.webview3.WebViewScreen
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import flags.FeatureFlags
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import providers.ProvidersHostView
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber
import ru.solodovnikov.rx3locationmanager.IgnoreErrorTransformer
import ru.solodovnikov.rx3locationmanager.LocationRequestBuilder
import ru.solodovnikov.rx3locationmanager.LocationTime
import androidx.core.content.ContextCompat

private const val PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID = "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID"
private const val PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID = "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID"
private const val PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME = "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME"
private const val PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME = "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME"
private const val PREFERENCE_KEY_VENDORS_LOCATION_UPDATE_DONE = "hasDoneUpdateLocation"

private const val PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME = "PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME"

private const val PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID = "PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID"
/**
 * Request code passed to ActivityCompat.requestPermissions, so the activity's permission result
 * can be matched against it.
 */
internal const val REQUEST_PERMISSION_LOCATION = 2
private const val PREFERENCE_KEY_GEO_PREFERENCES_ID = "PREFERENCE_KEY_GEO_PREFERENCES_ID"
private const val PREFERENCE_KEY_PERMISSION_ACTIVITY_DATE_APPEARANCE = "permissionActivityDateAppearance"

// 3 days in milliseconds
private const val DAYS_3 = 259200000L

class VendorsLocationManager(
    private val appContext: Context,
    private val navigator: PermissionLauncher,
    private val vendorsTabHomeUrl: String,
    private val flagSystemManager: FeatureFlags,
    private val preferencesProvider: PreferencesProvider
) {

    /**
     * Set only in requestLocationUpdate, when both coordinates are non-zero, and cleared by
     * clearLocation.
     */
    var lastLocation: Location? = null
        private set

    /**
     * Does nothing for a null activity. Only ACCESS_FINE_LOCATION is requested.
     */
    fun requestLocationPermission(activity: Activity?) {
        activity?.let { requestPermissionActivityResult ->
            ActivityCompat.requestPermissions(
                requestPermissionActivityResult,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_PERMISSION_LOCATION
            )
        }
    }

    /**
     * Sets the done flag before subscribing, so a request that fails or gives no usable fix still
     * counts as done for requestLocationIfNeeded. It uses a cached network fix up to two hours
     * old, or else a fresh request bounded at five seconds. Errors are ignored, and a blank
     * Location is the fallback.
     */
    fun requestLocationUpdate(screen: DeepScreen) {
        markLocationUpdateDone()

        // Requests a network location and hands a valid result to the screen
        LocationRequestBuilder(appContext)
            .addLastLocation(
                LocationManager.NETWORK_PROVIDER,
                LocationTime(2L, TimeUnit.HOURS),
                IgnoreErrorTransformer(null)
            )
            .addRequestLocation(
                LocationManager.NETWORK_PROVIDER,
                LocationTime(5L, TimeUnit.SECONDS),
                IgnoreErrorTransformer(null)
            )
            .setDefaultLocation(Location(LocationManager.NETWORK_PROVIDER))
            .create()
            .subscribe(
                Consumer { location: Location? ->
                    try {
                        // A zero latitude or longitude is treated as no fix, which also drops the
                        // default Location, whose coordinates start at 0.0. If the page's
                        // geolocation function throws, the injected script calls
                        // appRemoveGeolocationPermission instead.
                        if (location != null && location.latitude != 0.0 && location.longitude != 0.0) {
                            lastLocation = location
                            (screen as? WebViewScreen)?.getWebView()?.evaluateJavascript(
                                "try {mobile_common_geoLocation(" +
                                        "{ coords: " +
                                        "{latitude: ${location.latitude}, longitude: ${location.longitude}}, " +
                                        "timestamp: Date.now()" +
                                        " })" +
                                        " } catch(err) { androidAppUsersProxy.appRemoveGeolocationPermission(); }"
                            )
                            (screen as? ProvidersHostView)?.showVendorList()
                        }
                        Unit
                    } catch (exception: Throwable) {
                        // Errors thrown while updating the screen are printed here rather than
                        // passed to the error consumer.
                        exception.printStackTrace()
                    }
                },
                Consumer { throwable: Throwable -> Timber.e(throwable) }
            )

    }

    /**
     * Because requestLocationUpdate sets the done flag, this fires at most once while the flag
     * stays set, and only with permission.
     */
    fun requestLocationIfNeeded(view: DeepNavigationScreen) {
        if (hasLocationPermission() && !isLocationUpdateDone())
            requestLocationUpdate(view)
    }

    /**
     * Null or empty ids are skipped, so the previously stored id is kept.
     */
    fun saveGeoPreferencesId(geoPreferencesId: String?) {
        if (!geoPreferencesId.isNullOrEmpty())
            preferencesProvider.putString(key = PREFERENCE_KEY_GEO_PREFERENCES_ID, value = geoPreferencesId)
    }

    /**
     * A null city writes null for every string key and false for home, which is how clearLastCity
     * wipes the selection.
     */
    fun saveLastCitySelected(city: Provider.City?) {
        preferencesProvider.putString(
            key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID,
            value = city?.regionId
        )
        preferencesProvider.putString(
            key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID,
            value = city?.townId
        )

        preferencesProvider.putString(
            key = PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID,
            value = city?.geozoneId
        )

        preferencesProvider.putString(
            key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME,
            value = city?.regionName
        )
        preferencesProvider.putString(
            key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME,
            value = city?.townName
        )

        preferencesProvider.putBoolean(
            key = PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME,
            value = city?.home ?:false
        )
    }

    /**
     * True only on tab position 1 for URLs that begin with vendorsTabHomeUrl.
     */
    fun isVendorsTabUrl(urlString: String, tabPosition: Int): Boolean =
        tabPosition == 1 && urlString.startsWith(vendorsTabHomeUrl)

    /**
     * Shows the permission screen if no date was ever stored or the stored one is over three days
     * from now. This method does not store the date itself, so callers must call
     * markPermissionActivityDate or the throttle never applies. An IllegalStateException from the
     * launcher is swallowed.
     */
    fun launchPermissionRequest(context: Context, requestCode: Int) {
        if (!hasPermissionActivityDate() || isPermissionActivityDateExpired()) {
            try {
                navigator.startPermissionActivity(context, requestCode)
            } catch (exception: IllegalStateException) {
                // Ignored
            }
        }
    }

    fun markPermissionActivityDate() {
        preferencesProvider.putLong(
            key = PREFERENCE_KEY_PERMISSION_ACTIVITY_DATE_APPEARANCE,
            value = Date().time
        )
    }

    /**
     * Gives an empty string when nothing is stored.
     */
    fun getGeoPreferencesId() =
        preferencesProvider.getString(key = PREFERENCE_KEY_GEO_PREFERENCES_ID, defaultValue = "") ?: ""

    /**
     * Uses request code -1 when no caller-specific code exists.
     */
    fun requestPermissionIfNeeded(context: Context) {
        if (!hasLocationPermission()) {
            launchPermissionRequest(context, -1)
        }
    }

    fun requestPermissionForUrl(
        context: Context,
        urlString: String,
        requestCode: Int,
        currentTabPosition: Int
    ) {
        if (isVendorsTabUrl(urlString, currentTabPosition) && !hasLocationPermission()) {
            launchPermissionRequest(context, requestCode)
        }
    }

    /**
     * Null when there is no location or either coordinate is 0.0. For example, latitude 55.7 with
     * longitude 0.0 gives null.
     */
    fun getLatitudeOrNull(): String? {
        return lastLocation?.let { lastLocation ->
            val lat = lastLocation.latitude
            val lng = lastLocation.longitude
            val latStr = if (lat == .0 || lng == .0) null else lat.toString()

            latStr
        }
    }

    /**
     * Applies the same zero rule as getLatitudeOrNull, so both are null or both are set.
     */
    fun getLongitudeOrNull(): String? {
        return lastLocation?.let { lastLocation ->
            val lat = lastLocation.latitude
            val lng = lastLocation.longitude
            val lngStr = if (lat == .0 || lng == .0) null else lng.toString()

            lngStr
        }
    }

    /**
     * Each of the five strings is read back exactly as saveLastCitySelected wrote it.
     */
    fun getLastCitySelected(): Provider.City? {
        val regionId =
            preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID)

        val townId = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID)

        val geozoneId = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID)

        val regionName = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME)

        val townName = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME)

        return Provider.City(
            regionId = regionId,
            townId = townId,
            townName = townName,
            regionName = regionName,
            geozoneId = geozoneId
        ).apply {
            // When the flag is off, home is left at whatever Provider.City sets by default.
            if (flagSystemManager.isNativeGuestlistEnabled) {
                home = preferencesProvider.getBoolean(
                    key = PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME
                )
            }
            // This return exits getLastCitySelected itself, not just the apply block, so a fully
            // empty record gives null. If any one field is stored, a City is returned.
            if (regionId == null && townId == null && geozoneId == null && regionName == null && townName == null) {
                return null
            }
        }
    }

    /**
     * Unlike requestLocationIfNeeded, this ignores the done flag and fetches whenever permission
     * is granted.
     */
    fun updateLocationOrRequestPermission(screen: DeepNavigationScreen) {
        if (hasLocationPermission()) {

            requestLocationUpdate(screen)
        } else {
            requestLocationPermission(screen.getHostActivity())
        }
    }

    fun clearLocation() {
        this.lastLocation = null
    }

    fun clearLastCity() {
        saveLastCitySelected(null)
    }

    /**
     * The absolute difference means a stored time more than three days in the future also counts
     * as expired. For example, stored t and now t + 259200001 gives expired. The -1 default is
     * handled first by hasPermissionActivityDate.
     */
    private fun isPermissionActivityDateExpired() =
        abs(
            preferencesProvider.getLong(
                key = PREFERENCE_KEY_PERMISSION_ACTIVITY_DATE_APPEARANCE,
                defaultValue = -1
            ) - Date().time
        ) > DAYS_3

    private fun isLocationUpdateDone() =
        preferencesProvider.getBoolean(key = PREFERENCE_KEY_VENDORS_LOCATION_UPDATE_DONE, defaultValue = false)

    /**
     * Only fine-location permission is checked; coarse permission alone returns false.
     */
    private fun hasLocationPermission() =
        ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Either provider being enabled is enough for true.
     */
    fun isLocationProviderEnabled(): Boolean {
        val manager =
            appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return gpsEnabled || networkEnabled
    }

    /**
     * Applies the same rule as the coordinate getters: a stored fix with a zero coordinate counts
     * as no location.
     */
    fun hasLocation() =
        lastLocation?.let { lastLocation ->
            val lat = lastLocation.latitude
            val lng = lastLocation.longitude

            lat != .0 && lng != .0
        } ?: false

    /**
     * -1 is the sentinel for "never stored".
     */
    private fun hasPermissionActivityDate() =
        preferencesProvider
            .getLong(key = PREFERENCE_KEY_PERMISSION_ACTIVITY_DATE_APPEARANCE, defaultValue = -1) != -1L

    private fun markLocationUpdateDone() {
        preferencesProvider.putBoolean(key = PREFERENCE_KEY_VENDORS_LOCATION_UPDATE_DONE, value = true)
    }
}
