package app.consent

import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.consent.onetrust.ConsentManager
import app.launcher.action.ScreenModel
import core.all
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.routed
import net.wellavik.launcher.shell.waitUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import user.UserProvider

/** The main screen's consent action (`openConsent`): the preference center opens over it. */
@RunWith(RobolectricTestRunner::class)
class MainScreenConsentTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun openConsentShowsThePreferenceCenterOnTheMainScreen() {
        giveDeviceId()
        val koin = GlobalContext.get()
        koin.get<PreferencesProvider>().putBoolean(key = "TutorialActivity\$Show", value = true)
        koin.get<UserProvider>().currentUser().isLogged = true
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val opened: Intent = Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().get().routed()
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        runBlocking { withTimeout(30_000) { koin.get<ConsentManager>().isReady.first { it } } }

        main.navigator.navigateTo(ScreenModel.PREFERENCE_CENTER)

        waitUntil { main.supportFragmentManager.findFragmentByTag("OT_TV_CONTAINER")?.view != null }
        val container = main.supportFragmentManager.findFragmentByTag("OT_TV_CONTAINER")!!.requireView()
        assertTrue(container.all<Button>().any { it.text == "Confirm My Choices" })
    }
}
