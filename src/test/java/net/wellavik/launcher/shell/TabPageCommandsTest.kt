package net.wellavik.launcher.shell

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.util.Base64
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.navigation.PlannerNavigationController
import app.vendors.location.WebViewFragment
import app.webdialog.WebViewDialogFragment
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerModalJavascriptProxyListener
import core.all
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import reviews2.ReviewsDialogFragment

/** The tab page's own commands (its bridge calls) on the main screen, from the launcher. */
@RunWith(RobolectricTestRunner::class)
class TabPageCommandsTest {

    @Before
    fun setUp() = giveDeviceId()

    @After
    fun tearDown() = stopKoin()

    /** The messages tab's page (the home tab is native). */
    private fun page(main: MainActivity = openMainFromLauncher()): WebViewFragment {
        val tab = main.apply { tabLayout.getTabAt(3)!!.select() }.navigator.getCurrentScreen() as WebViewFragment
        waitUntil { tab.getWebView()?.let { shadowOf(it).lastLoadedUrl } != null }
        return tab
    }

    private fun WebViewFragment.bridge() =
        shadowOf(getWebView()!!).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabJavascriptProxyListener

    private fun encoded(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    @Test
    fun thePagesMessagesShowOnTheMainScreen() {
        val tab = page()
        val main = tab.requireActivity()
        tab.bridge().showToast(encoded("Guest saved"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "Guest saved" }
        tab.bridge().showSnackBar("Table moved", null, "default", "")
        waitUntil { main.window.decorView.all<TextView>().any { it.text.toString() == "Table moved" } }
        tab.bridge().createPushNotification("Reminder", "Book the band", "https://marriageplanner.example/tools/Checklist")
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        waitUntil { notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Reminder" } }
        tab.bridge().createDiscussion(encoded("""{"title":"Start a discussion","items":[{"text":"Question","url":"/community/new","color":"#336699","tracking":"q"}]}"""))
        waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.all<TextView>()?.any { it.text.toString() == "Start a discussion" } == true }
    }

    @Test
    fun aTapOnThePagesLatestNotificationOpensItsPage() {
        val controller = mainFromLauncher()
        val tab = page(controller.get())
        val budget = "https://marriageplanner.example/tools/budget"
        tab.bridge().createPushNotification("Reminder", "Book the band", "https://marriageplanner.example/tools/tasks")
        tab.bridge().createPushNotification("Budget", "Pay the florist", budget)
        val notifications = shadowOf(tab.requireActivity().getSystemService(NotificationManager::class.java))
        val shown = { notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "Budget" } }
        waitUntil { shown() != null }
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        app.clearNextStartedActivities()
        shown()!!.contentIntent.send()
        controller.newIntent(app.nextStartedActivity)
        val tabs = GlobalContext.get().get<PlannerNavigationController>()
        waitUntil { (tabs.currentScreen as? WebViewFragment)?.getWebView()?.let { shadowOf(it).lastLoadedUrl }?.startsWith(budget) == true }
    }

    @Test
    fun thePagesSignUpAndLocationRequestsOpenTheirScreens() {
        val tab = page()
        val main = shadowOf(tab.requireActivity())
        main.clearNextStartedActivities()
        tab.bridge().openSignUp(encoded("https://marriageplanner.example/tools/Guests"))
        waitUntil { main.peekNextStartedActivity()?.component?.className == AuthActivity::class.java.name }
        tab.bridge().geolocate()
        waitUntil { main.lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.ACCESS_FINE_LOCATION) == true }
    }

    @Test
    fun thePagesContactsImportOffersToImportTheContacts() {
        val tab = page()
        tab.bridge().appImportContacts("2")
        val title = tab.getString(net.wellavik.launcher.R.string.subtitle_import_contacts)
        waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.all<TextView>()?.any { it.text.toString() == title } == true }
    }

    @Test
    fun thePagesNavBarItemOpensItsPageInTheModalDialogThatItsPageCloses() {
        val tab = page()
        tab.bridge().navBarActionItem(encoded("""{"buttonText":"Add","actionType":"modal","action":{"url":"https://marriageplanner.example/tools/GuestsAdd"}}"""))
        val menu = tab.getToolbar()!!.menu
        waitUntil { menu.size() == 1 }
        assertEquals("Add", menu.getItem(0).title)
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        val fragments = tab.requireActivity().supportFragmentManager
        waitUntil { fragments.fragments.any { it is WebViewDialogFragment && it.view != null } }
        val modal = fragments.fragments.filterIsInstance<WebViewDialogFragment>().single().requireView()
        (shadowOf(modal.findViewById<TkwwWebView>(net.wellavik.launcher.R.id.web_dialog_web_view)).getJavascriptInterface("androidAppUsersProxy") as GpPlannerModalJavascriptProxyListener).pageClosed()
        waitUntil { fragments.fragments.none { it is WebViewDialogFragment } }
    }

    @Test
    fun aPageThatStartsLoadingOpensTheReviewPromptWhenItIsDue() {
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("reviews", Context.MODE_PRIVATE).edit()
            .putLong("INSTALL_OR_UPDATE_DATE_v2", 0L).putInt("NUM_SESSIONS_DONE_v2", 10).commit()
        val tab = page()
        val webView = tab.getWebView()!!
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://marriageplanner.example/tools/Guests", null)
        waitUntil { tab.requireActivity().supportFragmentManager.fragments.any { it is ReviewsDialogFragment } }
    }
}
