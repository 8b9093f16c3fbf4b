package app.consent

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.billing.TargetingService
import app.consent.onetrust.OneTrustConsentManager
import app.launcher.consent.initConsents
import com.facebook.FacebookSdk
import com.google.firebase.analytics.FirebaseAnalytics
import core.all
import io.branch.referral.Branch
import net.wellavik.planner.cpp.SfmcKaluesProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tracking.AppsFlyerTracking
import tracking.ComscoreTracking
import tracking.FacebookTracking
import tracking.FirebaseTracking

/** The consent set-up at the app's start (`initConsents`) and the trackers it switches. */
@RunWith(RobolectricTestRunner::class)
class ConsentStartTest {

    @After
    fun tearDown() = stopKoin()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val appsFlyer = AppsFlyerTracking(app, "dev-key", null, true)
    private val comscore = ComscoreTracking(app, "publisher", true)
    private val facebook = FacebookTracking(app, true)
    private val firebase = FirebaseTracking(app, true)
    private val branch = Branch.getInstance()
    private var targeting: Boolean? = null
    private var startedWithTargeting: Boolean? = null
    private val sfmc = object : TargetingService {
        override fun init(appContext: android.content.Context, isTargetingConsented: Boolean, kaluesProvider: SfmcKaluesProvider) {
            startedWithTargeting = isTargetingConsented
        }
        override fun setUserId(userId: String) = Unit
        override fun setTargetingConsent(isTargetingConsented: Boolean) { targeting = isTargetingConsented }
        override fun logout() = Unit
    }

    private fun start(manager: OneTrustConsentManager, ask: Boolean) =
        app.initConsents(manager, appsFlyer, branch, comscore, facebook, firebase, ask, sfmc)

    private fun waitUntil(done: () -> Boolean) = net.wellavik.launcher.waitUntil(300, 20, done)

    private fun trackersOn() = listOf(
        branch.isTrackingEnabled,
        FirebaseAnalytics.getInstance(app).isCollectionEnabled,
        !appsFlyer.lib.isStopped,
        FacebookSdk.dataProcessingOptions.isEmpty(),
        PreferenceManager.getDefaultSharedPreferences(app).getInt("gad_rdp", -1) == 0,
    )

    private fun choose(activity: FragmentActivity, manager: OneTrustConsentManager, label: String) {
        manager.showBanner(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val container = activity.supportFragmentManager.findFragmentByTag("OT_TV_CONTAINER")!!
        container.requireView().buttons().first { it.text == label }
            .dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun askingAppliesEachChoiceToEveryTracker() {
        val manager = OneTrustConsentManager("cdn.consent.test", "domain-start", "en", app)
        start(manager, ask = true)
        // The marketing SDK starts once the consents are known: no targeting consent given yet.
        waitUntil { manager.isReady.value && manager.consents.subscriptionCount.value == 1 && startedWithTargeting == false }
        // A second start is refused by the manager and adds no second collector.
        start(manager, ask = true)
        assertEquals(1, manager.consents.subscriptionCount.value)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        choose(activity, manager, "Accept All")
        waitUntil { targeting == true && trackersOn().all { it } }
        assertEquals("1", comscore.label())

        choose(activity, manager, "Reject All")
        waitUntil { targeting == false && trackersOn().none { it } }
        assertEquals("0", comscore.label())

        // With the alert notice the configuration shows, analytics consent alone turns Firebase on;
        // the others follow targeting (or all three of personalisation, social media, targeting).
        manager.showPreferenceCenter(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val container = activity.supportFragmentManager.findFragmentByTag("OT_TV_CONTAINER")!!.requireView()
        (container.all<TextView>().first { it.text.toString() == "Performance" }.parent.parent as View).requestFocus()
        shadowOf(Looper.getMainLooper()).idle()
        container.all<CheckBox>().single { it.text == "Consent" }.performClick()
        container.buttons().first { it.text == "Confirm My Choices" }.performClick()
        waitUntil { FirebaseAnalytics.getInstance(app).isCollectionEnabled }
        assertEquals(listOf(false, true, false, false, false), trackersOn())
        assertEquals(false, targeting)
    }

    @Test
    fun withoutAskingEveryTrackerIsOnAndConsentIsNotStarted() {
        listOf(appsFlyer, comscore, facebook, firebase).forEach { it.changePrivacyConsent(false) }
        branch.disableTracking(true)
        val manager = OneTrustConsentManager("cdn.consent.test", "domain-start", "en", app)

        start(manager, ask = false)

        assertTrue(trackersOn().all { it })
        assertEquals("1", comscore.label())
        assertFalse(manager.isReady.value)
        assertEquals(null, targeting)
        assertEquals(true, startedWithTargeting)
    }

    private fun ComscoreTracking.label() =
        com.comscore.Analytics.getConfiguration().getPublisherConfiguration("publisher").persistentLabels["cs_ucfr"]

    private fun View.buttons(): List<Button> = all<Button>()
}
