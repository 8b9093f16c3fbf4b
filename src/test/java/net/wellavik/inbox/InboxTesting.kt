package net.wellavik.inbox

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.auth4.CookieStore
import app.domain.DomainConfig
import app.vendors.location.WebViewFragment
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.shell.routed
import net.wellavik.stubs.server.InboxHandler
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The mailbox of the API stand-in the app runs against. */
fun inboxServer(): InboxHandler =
    ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler()

/** A conversation with a vendor whose last message is unread. */
fun InboxHandler.vendorConversation(id: Int, name: String, vararg bodies: String) =
    InboxHandler.Conversation(id, name, type = 0, vendorId = id + 500).also { c ->
        bodies.forEach { c.messages += InboxHandler.Message(it, 1, 1_700_000_000L) }
        conversations += c
    }

/** Runs the main looper until [done] holds (the app's calls answer on an I/O thread). */
fun waitUntil(done: () -> Boolean) = net.wellavik.launcher.waitUntil(300, 20, done)

/** The main screen from the launcher for user 7, whose web session (the cookies sign-in leaves) the tab's page reports. */
fun openMainSignedIn(): MainActivity {
    val koin = GlobalContext.get()
    val domain = koin.get<DomainConfig>()
    koin.get<CookieStore>().setCookiesFromUser(domain.homeUrl, domain.rootDomain, Cookies("php-7", "uc-7", "at-7", "rt-7", "7", "user"))
    koin.get<PreferencesProvider>().putBoolean(key = "TutorialActivity\$Show", value = true)
    val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    val opened: Intent = Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get().routed()
    return Robolectric.buildActivity(MainActivity::class.java, opened).setup().get().apply { tabPageReportsSignedIn() }
}

/** The tab's page reports through its bridge that the user is signed in, as each page does. */
fun MainActivity.tabPageReportsSignedIn() {
    val tab = navigator.getCurrentScreen() as WebViewFragment
    waitUntil { tab.getWebView()?.let { shadowOf(it).lastLoadedUrl } != null }
    (shadowOf(tab.getWebView()!!).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabSymeTecListener).isLogged("true")
}
