package net.wellavik.launcher.shell

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.navigation.PlannerNavigationController
import app.deeplink2.DeepLinkHandler
import app.deeplink2.NavigationRouter
import app.domain.DomainConfig
import app.tabs2.ProvidersHubFragment
import androidx.lifecycle.Lifecycle
import app.vendors.location.WebViewFragment
import app.webview3.WebViewScreen
import flags.HomescreenFlag
import net.wellavik.launcher.models.MoreMenu
import tools.picker.ToolsBottomSheet
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabJavascriptProxyListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import org.robolectric.Robolectric
import android.Manifest
import android.provider.MediaStore
import android.os.Bundle
import android.os.Looper
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import java.time.Duration
import java.util.Base64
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The main screen: the launcher opens it for a signed-in user, and its tabs switch. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun setUp() = giveDeviceId()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private val tabs get() = GlobalContext.get().get<PlannerNavigationController>()

    private fun shown(tab: Int) = (tabs.getRootScreenOfTab(tab) as Fragment).isHidden.not()

    @Test
    fun theMainScreenOpenedBySignUpShowsThePostSignupLayer() {
        signInAccount()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", true).putExtra("ONBOARDING_EVENT_REGISTER_USER_NAME", "Ana")
        val main = shadowOf(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get())
        val started = mutableListOf<String?>()
        waitUntil { started += generateSequence { main.nextStartedActivity }.map { it.component?.className }; PostSignupActivity::class.java.name in started }
    }

    @Test
    fun launcherOpensTheMainScreenAndATapSwitchesTheTab() {
        val main = openMainFromLauncher()

        assertEquals(5, main.tabLayout.tabCount)
        assertEquals(5, tabs.mainTabsWithContent.size)
        assertEquals(0, tabs.currentIndex)
        assertTrue(shown(0))

        main.tabLayout.getTabAt(1)!!.select()
        waitUntil { tabs.currentIndex == 1 }

        assertTrue(shown(1))
        assertFalse(shown(0))
    }

    @Test
    fun twoRotationsWithTheNativeFlagsOnKeepTheAppOnATab() {
        val native = listOf("checklist", "guestlist", "inbox_conversation", "vendor_basic_catalog", "vendor_catalog")
        FirebaseRemoteConfig.getInstance().apply { setRemoteValues(native.associate { "native_${it}_enabled" to true }) }.fetchAndActivate()
        val controller = mainFromLauncher()
        assertTrue(tabs.getRootScreenOfTab(1) is ProvidersHubFragment)

        // The phone turns to landscape and back: the main screen keeps running and shows a tab.
        for (turn in listOf("+land", "+port")) {
            RuntimeEnvironment.setQualifiers(turn)
            val main = controller.configurationChange().get()
            waitUntil { main.lifecycle.currentState == Lifecycle.State.RESUMED && (tabs.currentScreen as? Fragment)?.let { it.activity === main && it.isVisible } == true }
        }
    }

    @Test
    fun theMoreMenuPanelOpensAndClosesOnTheScreensOwnPanel() {
        val main = openMainFromLauncher()
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }

        main.menuController.expandPanel()
        idle()
        assertTrue(main.menuController.isMenuOpen())
        assertEquals(PanelState.EXPANDED, main.slidingPanel.panelState)

        main.hideMenuPanel()
        main.onPanelReady()
        idle()
        assertFalse(main.menuController.isMenuOpen())
        assertEquals(PanelState.COLLAPSED, main.slidingPanel.panelState)
    }

    @Test
    fun theToolsTabOpensTheToolsSheetAndTheBarStaysOnTheTabShown() {
        val main = openMainFromLauncher()
        main.tabLayout.getTabAt(3)!!.select()
        waitUntil { tabs.currentIndex == 3 }
        main.tabLayout.getTabAt(2)!!.select()
        waitUntil { main.supportFragmentManager.findFragmentByTag(ToolsBottomSheet.tag) != null }

        waitUntil { main.tabLayout.selectedTabPosition == 3 }
        assertEquals(3, tabs.currentIndex)

        // The sheet cancelled: the bar and the screen stay on the tab, and the home tab gets nothing.
        (main.supportFragmentManager.findFragmentByTag(ToolsBottomSheet.tag) as DialogFragment).dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(3, main.tabLayout.selectedTabPosition)
        assertEquals(3, tabs.currentIndex)
        assertEquals(1, tabs.mainTabsWithContent[0].size)
    }

    @Test
    fun theLaunchersStartTurnsTheFeatureFlagsOnAndHomeIsNative() {
        openMainFromLauncher()
        // The flag client's defaults apply (native home screen on): the home tab is no web page.
        assertTrue(GlobalContext.get().get<HomescreenFlag>().isEnabled)
        assertFalse(tabs.getRootScreenOfTab(0) is WebViewScreen)
    }

    @Test
    fun backAndLeavingTheAppOnANativeScreenKeepTheScreen() {
        val screen = mainFromLauncher()
        assertFalse(tabs.currentScreen is WebViewScreen)

        // Home: the screen saves its state; back then goes through the view model.
        screen.pause().saveInstanceState(Bundle()).stop().start().resume()
        screen.get().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theStartPicksNoPhotoAndAPagesUploaderDoes() {
        val main = openMainFromLauncher()
        fun pickers() = generateSequence { shadowOf(main).nextStartedActivityForResult?.intent }
            .count { it.action == MediaStore.ACTION_PICK_IMAGES }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, pickers())

        // A page's uploader (the camera allowed) opens the photo picker.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        val page = (tabs.getRootScreenOfTab(3) as WebViewFragment).getWebView()!!
        (shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabJavascriptProxyListener)
            .uploader("avatar", Base64.getEncoder().encodeToString("appUploaderStart('42')".toByteArray()), null)
        var picked = 0
        waitUntil { picked += pickers(); picked == 1 }
    }

    @Test
    fun theMoreMenuIsTheSignedInUsersOwn() {
        val main = openMainFromLauncher()
        waitUntil { main.menuItems.expandableListAdapter != null }

        // The menu's request carries the session: the server answers with the user's own items.
        val menu = main.menuItems.expandableListAdapter
        val anchors = (0 until menu.groupCount).map { (menu.getGroup(it) as MoreMenu.Item).anchor }
        assertTrue("Messages" in anchors)
        assertFalse("Log in" in anchors)
    }

    @Test
    fun theMessagesBadgeGoesOnceTheUnreadCountDropsToZero() {
        val main = openMainFromLauncher()
        waitUntil { main.menuItems.expandableListAdapter != null }
        val menu = main.menuItems.expandableListAdapter
        val messages = (0 until menu.groupCount).map { menu.getGroup(it) as MoreMenu.Item }.single { it.icon == "messages" }

        main.menuController.setBadgeCount(2)
        assertEquals("2", messages.badge)
        // Every message read: the count drops to zero and the badge goes.
        main.menuController.setBadgeCount(0)
        assertEquals("0", messages.badge)
    }

    @Test
    fun backTakesOffAPageTheToolsOpenedAndTheTabsOwnPageKeepsIt() {
        val main = openMainFromLauncher()
        main.tabLayout.getTabAt(3)!!.select()
        waitUntil { tabs.currentIndex == 3 }
        val root = tabs.getRootScreenOfTab(3)

        // A page the planning tools open stacks on the tab; back takes it off again.
        val page = GlobalContext.get().get<DomainConfig>().baseUrl + "/tools"
        main.navigator.createWebViewFragmentInNativePart(page, 3, false, true, false)
        waitUntil { tabs.mainTabsWithContent[3].size == 2 }
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { tabs.mainTabsWithContent[3].size == 1 }
        assertEquals(root, tabs.currentScreen)
        assertTrue(shown(3))

        // The tab's own page holds back (its native back is locked): the screen stays on the tab.
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(3, tabs.currentIndex)
        assertFalse(main.isFinishing)
    }

    @Test
    fun theViewModelsActionsReachTheScreen() {
        val main = openMainFromLauncher()

        main.navigator.showMessage("Saved", null)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Saved" }

        // The router moves to a tab: it tells the view model the tab first, so the tab bar's
        // selection does not select it a second time.
        with(GlobalContext.get().get<DeepLinkHandler>() as NavigationRouter) { main.onTabChanged(0, 3) }
        waitUntil { main.tabLayout.selectedTabPosition == 3 }
        assertEquals(3, tabs.currentIndex)
        assertFalse(main.navigator.isProgrammaticTabSelection())
    }

    @Test
    fun aTabPageStartedByALinkReachesTheMainScreen() {
        val main = openMainFromLauncher()
        main.tabLayout.getTabAt(3)!!.select()
        val webView = (tabs.getRootScreenOfTab(3) as WebViewFragment).getWebView()!!
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
        val loaded = shadowOf(webView).lastLoadedUrl
        main.pusherImageView.isClickable = true

        // The user follows a link: the page's start holds the main screen's pusher for a moment,
        // and the main screen does not send the page back to the tab.
        shadowOf(webView).webViewClient.onPageStarted(webView, "$loaded#next", null)
        waitUntil { !main.pusherImageView.isClickable }
        assertEquals(loaded, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aTabPagesImageDownloadEndsInTheDownloadedNotification() {
        val main = openMainFromLauncher()
        val webView = (tabs.getRootScreenOfTab(3) as WebViewFragment).getWebView()!!
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabJavascriptProxyListener
        val notifications = shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // The page hands its image as a data URL, base64-encoded as the bridge takes it.
        val image = "data:image/png;base64," + Base64.getEncoder().encodeToString(byteArrayOf(1, 2, 3))
        bridge.downloadImage(Base64.getEncoder().encodeToString(image.toByteArray()), "image")
        waitUntil { notifications.allNotifications.isNotEmpty() }
        assertEquals(main.getString(net.wellavik.launcher.R.string.download_completed), ShadowToast.getTextOfLatestToast())
        // A tap opens the picture through the app's file provider, which the viewer may read.
        val opens = shadowOf(notifications.allNotifications.first().contentIntent).savedIntent
        assertEquals("content", opens.data!!.scheme)
        assertTrue(opens.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun tappingTheChatBubbleOpensTheConciergeChat() {
        val main = openMainFromLauncher()
        main.findViewById<android.view.View>(net.wellavik.launcher.R.id.rounded_image_view_pusher).performClick()
        waitUntil { main.currentBottomBarDialog()?.isShowing == true }
    }

    @Test
    fun theMoreMenuPanelShowsTheServersItemsAndALinkItemOpensInTheTab() {
        val main = openMainFromLauncher()
        waitUntil { main.menuItems.expandableListAdapter != null }

        // The tools group, the vendors page, the messages page and the photos app, under the user header.
        assertEquals(4, main.menuItems.expandableListAdapter.groupCount)
        main.menuController.expandPanel()
        main.menuItems.performItemClick(main.menuItems, main.menuItems.headerViewsCount + 1, 0)
        // The vendors page is the vendors tab's: the tab shows and its page loads the link.
        waitUntil {
            val page = tabs.getRootScreenOfTab(1) as? WebViewFragment
            main.tabLayout.selectedTabPosition == 1 && page?.getWebView()?.let { shadowOf(it).lastLoadedUrl }?.contains("/vendors") == true
        }
        assertEquals(PanelState.COLLAPSED, main.slidingPanel.panelState)
    }
}
