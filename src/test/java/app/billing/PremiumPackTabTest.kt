package app.billing

import net.wellavik.launcher.shell.signInAccount
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.vendors.location.WebViewFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.shell.TabWebViewTest
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.routed
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.billing.PlayBillingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import net.wellavik.launcher.webRequest

/**
 * A premium website pack that a tab's page links to goes through the store's alternative billing:
 * the tab web view opens the pack's page with the store's transaction token, or as it is when the
 * store gives none. The store is set up by the main screen's start, with the remote flag on.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumPackTabTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val pack = "shop.example.test/website/premium?type=premium&showPaymentModal=1&packId=7"

    @After
    fun tearDown() {
        PlayBillingService.reset()
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    /** Starts the app to its main screen, follows the page's link to the pack and gives the page that the tab opens outside. */
    private fun followPackLink(): Intent {
        giveDeviceId()
        // The remote settings, as fetched, turn the alternative billing on.
        FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("alternative_billing_enabled" to true)) }.fetchAndActivate()
        val koin = GlobalContext.get()
        signInAccount()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val opened = Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().get().routed()
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        while (shadowOf(main).nextStartedActivity != null) Unit // the main screen's own start (push permission)
        waitUntil(1000, 10) { koin.get<AlternativeBillingManager>().isResponseOk() }
        val host = Robolectric.buildActivity(TabWebViewTest.TabHost::class.java).setup().get()
        val screen = WebViewFragment.newInstance("https://www.marriageplanner.example/tools/GuestsEdit", 0, 0, 1920, 1f, 0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val webView = screen.getWebView()!!
        val link = webRequest("external-wellavik://$pack")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link)
        waitUntil(1000, 10) { shadowOf(host).peekNextStartedActivity() != null }
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun paidStoreOpensThePackWithItsToken() {
        PlayBillingService.setPaid("tok-9")
        val opened = followPackLink()
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://$pack&transactionToken=tok-9", opened.dataString)
    }

    @Test
    fun unpaidStoreOpensThePackAsItIs() {
        val opened = followPackLink()
        assertEquals("http://$pack", opened.dataString)
    }
}
