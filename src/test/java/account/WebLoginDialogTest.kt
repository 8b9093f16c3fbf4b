package account

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.domain.DomainConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSessionJavascriptProxy
import com.bravatec.android.lib.webview.js.listeners.json
import login.dialog.LoginDialogImpl
import net.wellavik.launcher.R
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.launcher.shell.waitUntil
import net.wellavik.stubs.server.ChecklistHandler
import net.wellavik.stubs.server.HomeHandler
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.checklist.ChecklistCard
import app.navigation.PlannerNavigationController
import app.di.factories.HomeScreenFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.TestWellavikApplication
import user.UserProvider
import net.wellavik.launcher.utils.JavascriptProxyEventHandler
import net.wellavik.launcher.utils.WebViewLayoutManager
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import net.wellavik.launcher.webRequest

/** The web login dialog as the main screen opens it: the login page, the page's session answer, links and the close button. */
@RunWith(RobolectricTestRunner::class)
class WebLoginDialogTest {

    private val koin get() = GlobalContext.get()
    private var logins = 0
    private var closed = false

    @After
    fun tearDown() {
        WebViewLayoutManager.rootView = null
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private fun open(): Pair<AppCompatActivity, TkwwWebView> {
        loadKoinModules(module { single<() -> String>(named("experimentsProvider")) { { "" } } })
        giveDeviceId()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The main screen sets the root that web views size themselves against as it starts.
        WebViewLayoutManager.init(activity.findViewById(android.R.id.content))
        LoginDialogImpl(
            activity, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
            onTrackNative = null, onShowPostSignupLayer = null, javascriptProxyEventParser = JavascriptProxyEventHandler(json),
        ).show({ logins++ }, { closed = true })
        ShadowLooper.idleMainLooper()
        return activity to ShadowDialog.getLatestDialog().findViewById(R.id.login_web_view_web_view)
    }

    @Test
    fun theLoginPageOpensAndTheSessionAnswerLogsTheUserInOnce() {
        val (_, webView) = open()
        assertEquals(koin.get<DomainConfig>().loginUrl, shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerSessionJavascriptProxy
        bridge.onVerificaComSessionResult("false")
        bridge.onVerificaComSessionResult("true")
        bridge.onVerificaComSessionResult("true")
        ShadowLooper.idleMainLooper()
        assertEquals(1, logins)
    }

    @Test
    fun aPageAskingForTheLocationGetsItOnlyWhenTheUserAgrees() {
        val (_, webView) = open()
        val answers = mutableListOf<Boolean>()
        shadowOf(webView).webChromeClient.onGeolocationPermissionsShowPrompt("https://maps.invalid") { _, allow, _ -> answers += allow }
        ShadowLooper.idleMainLooper()
        assertTrue(answers.isEmpty())
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false), answers)
    }

    @Test
    fun anotherSitesLinkOpensOutsideAndTheAppsOwnPagesStayInside() {
        val (activity, webView) = open()
        val client = shadowOf(webView).webViewClient
        val ownPage = "https://www." + koin.get<DomainConfig>().rootDomain + "/users-password.php"

        assertFalse(client.shouldOverrideUrlLoading(webView, webRequest(ownPage)))
        assertTrue(client.shouldOverrideUrlLoading(webView, webRequest("https://elsewhere.example/page")))
        val opened: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, opened.component!!.className)
        assertEquals("https://elsewhere.example/page", opened.getStringExtra("ExternalActivity\$Url"))
    }

    @Test
    fun theCloseButtonClosesTheDialogAndSaysSo() {
        open()
        val dialog = ShadowDialog.getLatestDialog()
        val toolbar = dialog.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.login_web_view_toolbar)
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        toolbar.menu.performIdentifierAction(R.id.close, 0)
        assertTrue(closed)
        assertFalse(dialog.isShowing)
    }

    /** A visitor's tap on the home's checklist card (a page that needs a session) opens the web login dialog, which a good login closes. */
    @Test
    fun aVisitorsTapOnAPageThatNeedsASessionOpensTheLoginDialogThatALoginCloses() {
        val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
        server.handler<ChecklistHandler>().task("Send the invitations")
        server.handler<HomeHandler>().sections.apply { clear(); add("tasks") }
        FirebaseRemoteConfig.getInstance().apply {
            setRemoteValues(mapOf("native_homescreen_v2" to true, "native_inbox_recommended_vendors_banner_enabled" to false))
        }.fetchAndActivate()
        giveDeviceId()
        val main = openMainFromLauncher()
        koin.get<UserProvider>().currentUser().isLogged = false
        val tabs = koin.get<PlannerNavigationController>()
        main.selectTab(0, false)
        waitUntil { tabs.currentScreen is HomeScreenFragment }
        val cards = (tabs.currentScreen as HomeScreenFragment).requireView().findViewById<RecyclerView>(R.id.home_screen_cards)
        fun card() = (0 until (cards.adapter?.itemCount ?: 0)).mapNotNull { cards.findViewHolderForAdapterPosition(it) as? ChecklistCard }.singleOrNull()
        waitUntil { card()?.binding?.actionButton?.isShown == true }

        card()!!.binding.actionButton.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TkwwWebView>(R.id.login_web_view_web_view) != null }
        val webView = ShadowDialog.getLatestDialog().findViewById<TkwwWebView>(R.id.login_web_view_web_view)
        assertEquals(koin.get<DomainConfig>().loginUrl, shadowOf(webView).lastLoadedUrl)

        val dialog = ShadowDialog.getLatestDialog()
        (shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerSessionJavascriptProxy).onVerificaComSessionResult("true")
        waitUntil { !dialog.isShowing }
        assertTrue(koin.get<UserProvider>().currentUser().isLogged)
    }
}
