package net.wellavik.launcher.shell

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.TestWellavikApplication
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** The main screen opened offline: once the network comes back, the user's realtime channel connects. */
@RunWith(RobolectricTestRunner::class)
class RealtimeReconnectTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun theNetworkComingBackConnectsTheChannel() {
        giveDeviceId()
        signInAccount()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val main = openMainFromLauncher()
        main.navigator.openWebsiteById("7")
        waitUntil { shadowOf(connectivity).networkCallbacks.isNotEmpty() }
        assertFalse(app.server.log.any { it.endsWith("/pusher/auth -> 200") })

        // The device is back online: the system tells the registered network callbacks.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        waitUntil { app.server.log.any { it.startsWith("POST /") && it.endsWith("/pusher/auth -> 200") } }
    }
}
