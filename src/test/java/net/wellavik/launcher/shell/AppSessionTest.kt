package net.wellavik.launcher.shell

import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.stubs.server.AccountHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import user.UserProvider

/** The app's session is reported when its last screen goes to the background, for a known user. */
@RunWith(RobolectricTestRunner::class)
class AppSessionTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun sessionIsReportedWhenTheAppGoesToTheBackground() {
        val accounts = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<AccountHandler>()
        val device = AccountHandler.Device(1, "device-token").also { accounts.devices += it }
        GlobalContext.get().get<PreferencesProvider>().putString(key = "sharedPreferencesToken", value = "device-token")
        GlobalContext.get().get<UserProvider>().currentUser().apply {
            userId = "42"
            idCustomUser = "custom-7"
        }

        val screen = Robolectric.buildActivity(UpgradeLayerActivity::class.java).setup()
        screen.pause().stop()

        waitUntil { device.sessions.isNotEmpty() }
        val session = device.sessions.single()
        assertEquals("42", session["id_item"])
        assertEquals("custom-7", session["id_for_vendor"])
        assertEquals("0", session["from_background"])
        assertEquals("Android", session["system_name"])
    }
}
