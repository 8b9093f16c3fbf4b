package net.wellavik.launcher.shell

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.chat.InboxConversationFragment
import app.dalrerio.PlannerNavigationController
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
}
