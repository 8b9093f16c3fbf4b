package net.wellavik.launcher.shell

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.chat.InboxConversationFragment
import app.navigation.PlannerNavigationController
import app.vendors.location.WebViewFragment
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.utils.MyFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tapped push's URL goes through the router: the tab bar and the screen move to its tab, which opens its page. */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private val tabs get() = GlobalContext.get().get<PlannerNavigationController>()

    private fun shown(tab: Int) = (tabs.getRootScreenOfTab(tab) as Fragment).isHidden.not()

    /** Delivers a push with [url] and gives the intent its notification opens when tapped. */
    private fun tapPush(id: String, url: String): Intent {
        Robolectric.buildService(MyFirebaseMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("I", id).putExtra("U", url)
                .putExtra("title", "New message").putExtra("message", "A vendor answered")).create().startCommand(0, 1)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val pushed = { shadowOf(manager).allNotifications.firstOrNull { it.extras.getCharSequence("android.title")?.toString() == "New message" } }
        waitUntil { pushed() != null }
        shadowOf(app).clearNextStartedActivities()
        pushed()!!.contentIntent.send()
        manager.cancelAll()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aTappedPushOpensItsTabAndMovesTheTabBar() {
        giveDeviceId()
        val request = "https://marriageplanner.example/ureq.php?authsolic=123x456"
        // The app has been started from the launcher before.
        launcherRouted()

        // The main screen is started by the tap: the vendor's request opens its conversation on the home tab.
        val controller = Robolectric.buildActivity(MainActivity::class.java, tapPush("1", request)).setup()
        val main = controller.get()
        waitUntil { tabs.currentIndex == 0 && main.tabLayout.selectedTabPosition == 0 && tabs.currentScreen is InboxConversationFragment }

        // With the main screen open on another tab, a second tap moves the tab bar and the screen back to it.
        main.tabLayout.getTabAt(3)!!.select()
        waitUntil { tabs.currentIndex == 3 && shown(3) }
        assertFalse(shown(0))
        val stacked = tabs.mainTabsWithContent[0].size
        controller.newIntent(tapPush("2", request))
        waitUntil { tabs.currentIndex == 0 && main.tabLayout.selectedTabPosition == 0 && tabs.mainTabsWithContent[0].size == stacked + 1 && tabs.currentScreen is InboxConversationFragment }
        assertFalse(main.navigator.isProgrammaticTabSelection())
    }

    @Test
    fun aRotationWithAConversationOpenKeepsItShown() {
        giveDeviceId()
        launcherRouted()
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            tapPush("1", "https://marriageplanner.example/ureq.php?authsolic=123x456")).setup()
        waitUntil { tabs.currentScreen is InboxConversationFragment }

        // The phone turns: the main screen is made again and shows the conversation on its tab.
        val main = controller.recreate().get()
        waitUntil {
            val shown = tabs.currentScreen as? InboxConversationFragment
            main.tabLayout.selectedTabPosition == 0 && shown?.activity === main && shown.isVisible
        }
    }

    @Test
    fun aTappedPushForTheProfileTabsPageMovesTheScreenWithTheBar() {
        giveDeviceId()
        val controller = mainFromLauncher()
        val main = controller.get()
        main.tabLayout.getTabAt(1)!!.select()
        waitUntil { tabs.currentIndex == 1 }

        controller.newIntent(tapPush("1", "https://marriageplanner.example/users-profile.php"))
        waitUntil { main.tabLayout.selectedTabPosition == 4 && tabs.currentIndex == 4 && shown(4) && !shown(1) }
        // Back stays in the app, and the next tab tap leaves one screen showing.
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        main.tabLayout.getTabAt(1)!!.select()
        waitUntil { tabs.currentIndex == 1 && shown(1) && !shown(4) }
    }

    @Test
    fun aTapOnAnAppWhoseProcessEndedOpensItsTab() {
        giveDeviceId()
        launcherRouted()
        // The process ends: a new one reads the remote settings the earlier start kept.
        FirebaseRemoteConfig.reset()

        val controller = Robolectric.buildActivity(MainActivity::class.java,
            tapPush("1", "https://marriageplanner.example/ureq.php?authsolic=123x456")).setup()
        waitUntil { tabs.currentIndex == 0 && controller.get().tabLayout.selectedTabPosition == 0 && tabs.currentScreen is InboxConversationFragment }
    }

    private val conversation = "https://marriageplanner.example/mailbox/conversation/43"

    /** The page the messages tab's web view was last given. */
    private fun messagesPage() = (tabs.getRootScreenOfTab(3) as WebViewFragment).getWebView()?.let { shadowOf(it).lastLoadedUrl }

    /** The bar and the screen are on the messages tab, whose first load left the conversation shown. */
    private fun conversationShown(main: MainActivity) {
        waitUntil { tabs.currentIndex == 3 && main.tabLayout.selectedTabPosition == 3 && messagesPage() == conversation }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(conversation, messagesPage())
    }

    @Test
    fun aTappedPushForAConversationOpensItOnTheMessagesTabNotShownBefore() {
        giveDeviceId()
        val controller = mainFromLauncher()
        waitUntil { controller.get().tabLayout.tabCount == 5 && tabs.currentIndex == 0 }

        controller.newIntent(tapPush("1", conversation))
        conversationShown(controller.get())
    }

    @Test
    fun aStartFromAPushForAConversationOpensItOnTheMessagesTab() {
        giveDeviceId()
        launcherRouted()

        // The main screen is started by the tap, before any tab's page exists.
        conversationShown(Robolectric.buildActivity(MainActivity::class.java, tapPush("1", conversation)).setup().get())
    }
}
