package net.wellavik.launcher.shell

import android.webkit.CookieManager
import app.domain.DomainConfig
import app.launcher.action.LauncherAction
import app.vendors.location.WebViewFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.core.core_domain_user.managers.Cookies
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The page's login script has run (`SetCookie`): the main screen stores the cookies and runs the page's callback. */
@RunWith(RobolectricTestRunner::class)
class LoginCookiesActionTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun theScreenStoresTheCookiesAndRunsTheCallbackOnThePage() {
        giveDeviceId()
        val main = openMainFromLauncher()
        val page = (main.navigator.getCurrentScreen() as WebViewFragment).getWebView()!!

        main.navigator.screenStateStream.emitEvent(
            LauncherAction.SetCookie(Cookies("php-7", "uc-7", null, null, "77", "couple"), "loginDone()")
        )

        waitUntil { shadowOf(page).lastEvaluatedJavascript == "loginDone()" }
        val mobileUrl = GlobalContext.get().get<DomainConfig>().mobileUrl
        assertTrue(CookieManager.getInstance().getCookie(mobileUrl).orEmpty().contains("77"))
    }
}
