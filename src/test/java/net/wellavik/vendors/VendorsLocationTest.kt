package net.wellavik.vendors

import java.util.Locale
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.messages.viewmodel.MessagesViewState
import app.vendors.location.VendorsLocationManager
import app.webview3.DeepNavigationScreen
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.views.activities.PermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VendorsLocationTest {

    @After
    fun tearDown() = stopKoin()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun service(): VendorsLocationManager = GlobalContext.get().get()

    private fun screenOf(activity: Activity) = object : DeepNavigationScreen {
        override fun getHostActivity(): Activity = activity
        override fun getDeepScreenHandler() = null
    }

    /** A network fix the device has just had. */
    private fun networkFix(latitude: Double, longitude: Double) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
    }

    @Test
    fun withoutPermissionTheExplainerOpensOnceAndAGrantGivesTheDevicesLocation() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val service = service()

        // No permission yet: the explainer opens for a result, then not again within three days.
        service.requestPermissionIfNeeded(activity)
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PermissionActivity::class.java.name, opened.intent.component?.className)
        val explainer = Robolectric.buildActivity(PermissionActivity::class.java, opened.intent).setup().get()
        assertEquals(Locale.US, Locale.getDefault())
        service.requestPermissionIfNeeded(activity)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // "Allow" asks the system for fine location; a denial closes the explainer with a notice.
        explainer.findViewById<android.view.View>(net.wellavik.launcher.R.id.allow_access).performClick()
        val asked = shadowOf(explainer).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        assertEquals(2, asked.requestCode)
        explainer.onRequestPermissionsResult(2, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(explainer.isFinishing)
        assertEquals(context.getString(net.wellavik.launcher.R.string.PERMISSION_DENIED_MESSAGE), ShadowToast.getTextOfLatestToast())

        // A grant closes it too and tells the shell (its filter flag).
        val again = Robolectric.buildActivity(PermissionActivity::class.java, opened.intent).setup().get()
        again.onRequestPermissionsResult(2, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(again.isFinishing)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(true, GlobalContext.get().get<MessagesViewState>().filterFlag.value?.value)

        // Granted: the update takes the device's network fix.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        networkFix(40.4168, -3.7038)
        service.updateLocationOrRequestPermission(screenOf(activity))
        assertTrue(service.hasLocation())
        assertEquals("40.4168", service.getLatitudeOrNull())
        assertEquals("-3.7038", service.getLongitudeOrNull())
    }

    @Test
    fun aFixAtZeroIsNoLocationAndTheOneTimeUpdateIsNotAskedAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val service = service()

        networkFix(0.0, -3.7038)
        service.requestLocationIfNeeded(screenOf(activity))
        assertFalse(service.hasLocation())
        assertNull(service.getLatitudeOrNull())

        // The one-time update was made (even though it gave no fix): a later fix is not asked for.
        networkFix(41.3874, 2.1686)
        service.requestLocationIfNeeded(screenOf(activity))
        assertFalse(service.hasLocation())
        service.updateLocationOrRequestPermission(screenOf(activity))
        assertEquals("41.3874", service.getLatitudeOrNull())
    }

    @Test
    fun theLastCityIsKeptUntilCleared() {
        val service = service()
        assertNull(service.getLastCitySelected())
        service.saveLastCitySelected(Provider.City(regionId = "r_28", townId = "2801", townName = "Madrid", regionName = "Madrid", geozoneId = null))
        val city = service.getLastCitySelected()
        assertNotNull(city)
        assertEquals("2801", city!!.townId)
        assertEquals("r_28", city.regionId)
        service.clearLastCity()
        assertNull(service.getLastCitySelected())
    }
}
