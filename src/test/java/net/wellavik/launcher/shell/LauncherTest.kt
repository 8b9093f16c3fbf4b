package net.wellavik.launcher.shell

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import flags.FeatureFlags
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.CoreHandler
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher: its loading screen, then one route (onboarding, or the main shell). */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Before
    fun setUp() = giveDeviceId()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private fun signIn() =
        GlobalContext.get().get<PreferencesProvider>().putBoolean(key = "TutorialActivity\$Show", value = true)

    private fun launch(intent: Intent = launcherIntent()) =
        Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()

    private fun launcherIntent(): Intent {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    @Test
    fun loggedOutUserGoesToOnboarding() {
        val splash = launch()
        assertTrue(splash.findViewById<TextView>(R.id.text).text.startsWith(splash.getString(R.string.loading)))

        val route = splash.routed()
        assertEquals(ON_BOARDING_ACTIVITY, route.component!!.className)

        // The user has consented (the consent step turns the trackers on); the onboarding screen
        // comes up from the app's own modules, and skipping leads on.
        GlobalContext.get().run { get<tracking.AppsFlyerTracking>().changePrivacyConsent(true); get<tracking.FacebookTracking>().changePrivacyConsent(true) }
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, route).setup().get()
        onboarding.findViewById<android.view.View>(R.id.onboarding_skip).performClick()
        assertEquals(MAIN_ACTIVITY, shadowOf(onboarding).nextStartedActivity.component!!.className)
        // The skip's analytics event reaches the app's trackers.
        assertTrue(AppsFlyerLib.getInstance().events.any { it.first == "onboarding register later" })
        assertTrue(AppEventsLogger.logged.any { it.first == "onboarding register later" })
    }

    @Test
    fun theLauncherAsksTheExperimentsVariantForTheDevicesBucketingIdAndTheChecklistFollowsIt() {
        val experiments = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<CoreHandler>()
        experiments.experiments["signup-after-onboarding"] = listOf("Control", "Signup")
        experiments.experiments["checklist-web-vs-native"] = listOf("Control", "Native")
        launch().routed()

        // The sign-up experiment is asked for the bucketing id the launcher stored.
        val id = GlobalContext.get().get<PreferencesProvider>().getString("Flipper", "gp_anon_id")!!
        waitUntil { synchronized(experiments.buckets) { "signup-after-onboarding" to id in experiments.buckets } }
        // The checklist is native in the experiment's native variant.
        experiments.buckets["checklist-web-vs-native" to id] = "Native"
        assertTrue(GlobalContext.get().get<FeatureFlags>().isChecklistNative)
    }

    @Test
    fun loggedInUserGoesToMain() {
        signIn()
        val opened = launch().routed()

        assertEquals(MAIN_ACTIVITY, opened.component!!.className)
        assertNull(opened.getStringExtra("URL"))
    }

    @Test
    fun pushUrlAndViewIntentsReachMain() {
        signIn()
        val push = launch(launcherIntent().putExtra("U", "https://www.test/tools/checklist")).routed()
        assertEquals(MAIN_ACTIVITY, push.component!!.className)
        assertEquals("https://www.test/tools/checklist", push.getStringExtra("URL"))

        val link = Uri.parse("https://www.test/vendors")
        val view = launch(Intent(Intent.ACTION_VIEW, link)).routed()
        assertEquals(MAIN_ACTIVITY, view.component!!.className)
        assertEquals(link, view.data)
    }

    @Test
    fun deferredLinkOpensTheDeepLinkEntryOnceOverHttps() {
        // With Play services the launcher fetches the remote settings, which turn deferred links on.
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("deferred_deep_link_enabled" to true))
        val gms = "com.google.android.gms"
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager).installPackage(
            PackageInfo().apply { packageName = gms; applicationInfo = ApplicationInfo().apply { packageName = gms } }
        )
        val prefs = GlobalContext.get().get<PreferencesProvider>()
        prefs.putString(name = "google.analytics.deferred.deeplink.prefs", key = "deeplink", value = "http://www.test/vendors")

        val opened = launch().routed()

        assertEquals(DeepLinkActivity::class.java.name, opened.component!!.className)
        assertEquals(Uri.parse("https://www.test/vendors"), opened.data)
        assertNull(prefs.getString(name = "google.analytics.deferred.deeplink.prefs", key = "deeplink"))
    }

    @Test
    fun deepLinkEntryForwardsTheLinkAndItsReferrer() {
        val link = Uri.parse("https://www.test/vendors/photographers")
        val referrer = Uri.parse("android-app://com.example.mail")
        val entry = Robolectric.buildActivity(
            DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, link).putExtra(Intent.EXTRA_REFERRER, referrer),
        ).setup().get()

        // Without a session the entry opens home and leaves the link.
        val home = entry.routed()
        assertEquals(MAIN_ACTIVITY, home.component!!.className)
        assertNull(home.getStringExtra("URL"))

        // A signed-in user's link is forwarded.
        signInAccount()
        val opened = Robolectric.buildActivity(
            DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, link).putExtra(Intent.EXTRA_REFERRER, referrer),
        ).setup().get().routed()
        assertEquals(MAIN_ACTIVITY, opened.component!!.className)
        assertEquals(link.toString(), opened.getStringExtra("URL"))
        assertEquals(referrer, opened.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.flags)
    }

    @Test
    fun aLinkOfTheWebHostTappedInAnotherAppReachesTheDeepLinkEntry() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val tap = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marriageplanner.example/vendors")).addCategory(Intent.CATEGORY_BROWSABLE)
        val entry = app.packageManager.resolveActivity(tap, 0)!!.activityInfo
        assertEquals(DeepLinkActivity::class.java.name, entry.name)
        assertTrue(entry.exported)
    }
}
