package app.consent

import net.wellavik.launcher.shell.signInAccount
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.consent.onetrust.ConsentManager
import app.launcher.action.ScreenModel
import app.vendors.location.WebViewFragment
import core.all
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabJavascriptProxyListener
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's consent action (`openConsent`): the preference center opens over it. */
@RunWith(RobolectricTestRunner::class)
class MainScreenConsentTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    /** The main screen from the launcher, signed in, with the consent manager started. */
    private fun openMain(): MainActivity {
        giveDeviceId()
        val koin = GlobalContext.get()
        signInAccount()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val opened: Intent = Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().get().routed()
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        runBlocking { withTimeout(30_000) { koin.get<ConsentManager>().isReady.first { it } } }
        return main
    }

    private fun preferenceCenter(main: MainActivity): View {
        waitUntil { main.supportFragmentManager.findFragmentByTag("OT_TV_CONTAINER")?.view != null }
        return main.supportFragmentManager.findFragmentByTag("OT_TV_CONTAINER")!!.requireView()
    }

    /** The inbox tab's page, once it has loaded. */
    private fun tabPage(main: MainActivity) = main.tabLayout.getTabAt(3)!!.select().let { main.navigator.getCurrentScreen() as WebViewFragment }.let { tab ->
        waitUntil { tab.getWebView()?.let { shadowOf(it).lastLoadedUrl } != null }
        tab.getWebView()!!
    }

    @Test
    fun openConsentShowsThePreferenceCenterOnTheMainScreen() {
        val main = openMain()

        main.navigator.navigateTo(ScreenModel.PREFERENCE_CENTER)

        assertTrue(preferenceCenter(main).all<Button>().any { it.text == "Confirm My Choices" })
    }

    @Test
    fun thePagesOpenConsentCallShowsThePreferenceCenter() {
        val main = openMain()
        val bridge = shadowOf(tabPage(main)).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabJavascriptProxyListener

        bridge.openConsent(null)

        assertTrue(preferenceCenter(main).all<Button>().any { it.text == "Confirm My Choices" })
    }

    @Test
    fun theBannerAtTheStartTakesTheChoiceToTheTabsPage() {
        // The app's consent manager, started by the launcher: the banner shows at the main screen's start
        val main = openMain()
        val page = shadowOf(tabPage(main))

        preferenceCenter(main).all<Button>().first { it.text == "Accept All" }
            .dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))

        // The script of the choices saved runs in the page on screen
        waitUntil { page.lastEvaluatedJavascript?.contains("C0004:1") == true }
        assertEquals(runBlocking { GlobalContext.get().get<ConsentManager>().javascript.first() }, page.lastEvaluatedJavascript)
    }
}
