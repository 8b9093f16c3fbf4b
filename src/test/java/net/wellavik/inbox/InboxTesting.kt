package net.wellavik.inbox

import androidx.test.core.app.ApplicationProvider
import app.vendors.location.WebViewFragment
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabJavascriptProxyListener
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.stubs.server.InboxHandler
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

/** The main screen from the launcher for the signed-in user, on a tab's page (the messages tab) that reports the session. */
fun openMainSignedIn(): MainActivity = openMainFromLauncher().apply { tabLayout.getTabAt(3)!!.select(); tabPageReportsSignedIn() }

/** The tab's page reports through its bridge that the user is signed in, as each page does. */
fun MainActivity.tabPageReportsSignedIn() {
    val tab = navigator.getCurrentScreen() as WebViewFragment
    waitUntil { tab.getWebView()?.let { shadowOf(it).lastLoadedUrl } != null }
    (shadowOf(tab.getWebView()!!).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabJavascriptProxyListener).isLogged("true")
}
