package net.wellavik.launcher.shell

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import app.chat.InboxConversationFragment
import app.guestlist.GuestListFragment
import app.navigation.PlannerNavigationController
import app.inbox.accessibility.InboxHomeFragment
import app.vendors.location.WebViewFragment
import core.all
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.stubs.server.InboxHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.conversation.ConversationItemView
import net.wellavik.launcher.webRequest

/** The in-app URL router: links from the deep-link entry and URLs opened in the main screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {

    @Before
    fun setUp() = giveDeviceId()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private val tabs get() = GlobalContext.get().get<PlannerNavigationController>()

    /** The web host: the API stand-in, which serves the app's pages. */
    private val web get() = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.url

    private fun openMain(intent: Intent): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun aLinkGivenToTheDeepLinkEntryOpensTheMainScreenOnItsTab() {
        signInAccount()
        // A vendor's request page: its conversation opens on the home tab.
        val link = Uri.parse("https://marriageplanner.example/ureq.php?authsolic=123x456")
        val forwarded = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link))
            .setup().get().routed()
        assertEquals(MAIN_ACTIVITY, forwarded.component!!.className)

        val main = openMain(forwarded)

        waitUntil { tabs.currentIndex == 0 && main.tabLayout.selectedTabPosition == 0 && tabs.currentScreen is InboxConversationFragment }
    }

    @Test
    fun aLinkOnTheWebHostOpensInTheAppAndALinkElsewhereLeaves() {
        launcherRouted()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        fun sentOut() = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.map { it.dataString }.toList()
        // The manifest's filter takes the web host's links: a messages folder opens the native inbox.
        val link = Uri.parse("https://www.marriageplanner.example/users-messages.php?folder=4")
        val forwarded = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get().routed()
        val controller = Robolectric.buildActivity(MainActivity::class.java, forwarded).setup()
        waitUntil { tabs.currentScreen is InboxHomeFragment }
        // A page of the web host that no rule takes loads on its tab; a link elsewhere leaves.
        controller.get().tabLayout.getTabAt(1)!!.select()
        waitUntil { tabs.currentIndex == 1 }
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("URL", "$web/vendors/florists"))
        waitUntil { (tabs.currentScreen as? WebViewFragment)?.getWebView()?.let { shadowOf(it).lastLoadedUrl } == "$web/vendors/florists" }
        assertEquals(emptyList<String>(), sentOut())
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("URL", "https://elsewhere.example/page"))
        waitUntil { "https://elsewhere.example/page" in sentOut() }
    }

    @Test
    fun anOwnDomainUrlStaysInTheAppAndAnOutsideUrlGoesOut() {
        signInAccount()
        val main = openMain(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        waitUntil { main.tabLayout.tabCount == 5 }
        shadowOf(main).clearNextStartedActivities()

        main.handleLaunchUrl("https://marriageplanner.example/some-page.php")
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(0, tabs.currentIndex)

        main.handleLaunchUrl("https://elsewhere.example/page")
        val out = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, out.action)
        assertEquals(Uri.parse("https://elsewhere.example/page"), out.data)
        assertEquals(0, tabs.currentIndex)
    }

    @Test
    fun anEngagedSupportUrlOpensInTheExternalActivity() {
        signInAccount()
        val main = openMain(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        waitUntil { main.tabLayout.tabCount == 5 }
        shadowOf(main).clearNextStartedActivities()

        main.handleLaunchUrl("https://engagedsupport.marriageplanner.example/help")
        val out = shadowOf(main).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, out.component!!.className)
        assertEquals("https://engagedsupport.marriageplanner.example/help", out.getStringExtra("ExternalActivity\$Url"))
    }

    @Test
    fun aTabLoadsItsShortUrlsPageAndThePathsTheAppBuildsReachTheirRules() {
        val main = openMainFromLauncher()
        waitUntil { main.tabLayout.tabCount == 5 }

        // The messages tab's page is its short URL's, on the web host.
        main.tabLayout.getTabAt(3)!!.select()
        waitUntil { (tabs.getRootScreenOfTab(3) as? WebViewFragment)?.getWebView()?.let { shadowOf(it).lastLoadedUrl } == "$web/mailbox?forceNoChat=1" }

        // A folder link that the tab's page follows opens the native inbox; a vendors page goes to the vendors tab.
        val page = (tabs.currentScreen as WebViewFragment).getWebView()!!
        val link = webRequest("$web/mailbox?folder=9")
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link))
        waitUntil { tabs.currentScreen is InboxHomeFragment }
        main.handleLaunchUrl("https://marriageplanner.example/vendors/photographers")
        waitUntil { main.tabLayout.selectedTabPosition == 1 && tabs.currentIndex == 1 }
        // The tab's page loads the page asked for, not its own root.
        waitUntil { shadowOf((tabs.currentScreen as WebViewFragment).getWebView()!!).lastLoadedUrl == "https://marriageplanner.example/vendors/photographers" }
    }

    @Test
    fun theMessagesPagesFolderLinkAndTheGuestEditorsLinkOpenTheirNativeScreens() {
        FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("native_guestlist_enabled" to true)) }.fetchAndActivate()
        val main = openMainFromLauncher()
        main.handleLaunchUrl("$web/users-messages.php?folder=2")
        waitUntil { tabs.currentScreen is InboxHomeFragment }
        main.handleLaunchUrl("$web/tools/GuestsEdit")
        waitUntil { tabs.currentScreen is GuestListFragment }
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun anInboxRowOpensItsConversation() {
        val inbox = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<InboxHandler>()
        inbox.conversations += InboxHandler.Conversation(43, "Flower shop", vendorId = 543).apply { messages += InboxHandler.Message("Our prices", 1, 1_700_000_000L) }
        val main = openMainFromLauncher()
        main.handleLaunchUrl("$web/mailbox")
        waitUntil { tabs.currentScreen is InboxHomeFragment }

        // The row posts its URL to the shared screen state; the main screen hands it to the router.
        val list = (tabs.currentScreen as InboxHomeFragment).requireView().findViewById<RecyclerView>(R.id.rvConversations)
        fun rows() = list.apply { measure(exactly(1080), exactly(4000)); layout(0, 0, 1080, 4000) }.all<ConversationItemView>()
        waitUntil { rows().isNotEmpty() }
        rows().single().performClick()
        waitUntil { tabs.currentScreen is InboxConversationFragment }
    }
}
