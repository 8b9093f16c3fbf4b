package net.wellavik.launcher.shell

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.TestWellavikApplication
import app.navigation.PlannerNavigationController
import app.domain.DomainConfig
import app.launcher.action.LauncherAction
import app.ui.feedback.OneShotEvent
import app.vendors.location.WebViewFragment
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabJavascriptProxyListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import user.UserProvider
import user.state.UserStateManager

/** The user's session as the main screen follows it: a page's logout, the native sign-in's result, the confirmed logout. */
@RunWith(RobolectricTestRunner::class)
class MainSessionTest {

    @Before
    fun setUp() = giveDeviceId()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private val koin get() = GlobalContext.get()
    private val tabs get() = koin.get<PlannerNavigationController>()
    private val user get() = koin.get<UserProvider>().currentUser()

    @Test
    fun theScreensStartSignsTheKeptSessionIn() {
        // The app reopened: the sign-in's session is kept, nobody is signed in on the device yet.
        assertFalse(user.isLogged)
        openMainFromLauncher()

        val account = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.state.account("ana@example.com")!!
        assertTrue(user.isLogged)
        waitUntil { user.userId == account.id.toString() }
    }

    @Test
    fun aPagesLogoutEndsTheSessionAndTheScreenGoesHome() {
        val main = openMainFromLauncher()
        val webView = (tabs.getRootScreenOfTab(3) as WebViewFragment).getWebView()!!
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabJavascriptProxyListener
        main.tabLayout.getTabAt(3)!!.select()
        waitUntil { tabs.currentIndex == 3 }

        // The page answers the session check: nobody is signed in any more.
        bridge.isLogged("false")
        waitUntil { tabs.currentIndex == 0 }
        assertFalse(user.isLogged)
        assertFalse(koin.get<UserStateManager>().isStoredLogged())
    }

    @Test
    fun theNativeSignInsResultSignsTheUserInAndHandsTheCookiesToThePages() {
        val main = openMainFromLauncher()
        user.isLogged = false

        main.navigator.screenStateStream.emitEvent(LauncherAction.OpenAuthScreen(OneShotEvent(Triple(true, AuthJsGatewayData(null), ""))))
        val signIn = waitForSignIn(main)
        val cookies = Cookies("php-1", "uc-1", null, null, "42", "couple")
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("resultAuthCookies", cookies).putExtra("resultIsRegister", true))

        waitUntil { user.isLogged }
        assertTrue(koin.get<UserStateManager>().isStoredLogged())
        val mobileUrl = koin.get<DomainConfig>().mobileUrl
        assertTrue(CookieManager.getInstance().getCookie(mobileUrl).orEmpty().contains("42"))
    }

    @Test
    fun aRegistrationResultThatComesLaterOpensTheSignIn() {
        val main = openMainFromLauncher()
        user.isLogged = false

        // The page's registration result comes once the screen has been open for a while.
        Thread.sleep(1_500)
        main.navigator.handleRegistrationResult(true, "{}", "")
        waitUntil { generateSequence { shadowOf(main).nextStartedActivityForResult?.intent }.any { it.component?.className == AuthActivity::class.java.name } }
    }

    @Test
    fun theConfirmedLogoutEndsTheSession() {
        val main = openMainFromLauncher()
        main.tabLayout.getTabAt(1)!!.select()
        waitUntil { tabs.currentIndex == 1 }

        main.showConfirmDialog()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { tabs.currentIndex == 0 }
        assertFalse(user.isLogged)
        assertFalse(koin.get<UserStateManager>().isStoredLogged())
        assertEquals(false, main.navigator.isLoggedIn)
    }

    private fun waitForSignIn(main: Activity): Intent {
        var started: Intent? = null
        waitUntil { started = shadowOf(main).peekNextStartedActivityForResult()?.intent; started != null }
        return started!!
    }
}
