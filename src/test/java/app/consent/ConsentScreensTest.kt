package app.consent

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.consent.onetrust.OneTrustConsentManager
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.BannerFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvConsentFragment3
import consent.onetrust.OptanonCategory
import core.all
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

/** The consent banner and preference center, opened through the consent manager on the app's screens. */
@RunWith(RobolectricTestRunner::class)
class ConsentScreensTest {

    @After
    fun tearDown() = stopKoin()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val manager = OneTrustConsentManager("cdn.consent.test", "domain-test", "en", app)
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startManager() = runBlocking {
        manager.fetchConsentInfo()
        withTimeout(30_000) { manager.isReady.first { it } }
    }

    private fun container() =
        activity.supportFragmentManager.findFragmentByTag("OT_TV_CONTAINER") as TvConsentFragment3

    /** Taps what shows [label] on the container's current screen, and waits for the consents it saves. */
    private fun choose(label: String, press: (View) -> Unit): Map<OptanonCategory, Boolean> = runBlocking {
        // Subscribed before the tap: the consents stream keeps no value for a later subscriber
        val consents = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { manager.consents.first() }
        press(container().requireView().all<Button>().first { it.text == label })
        idle()
        withTimeout(30_000) { consents.await() }
    }

    @Test
    fun bannerAcceptAllGivesEveryConsent() {
        startManager()
        assertTrue(manager.shouldShowBanner())
        manager.showBanner(activity)
        idle()
        val banner = container().childFragmentManager.fragments.single() as BannerFragment
        assertEquals("Your privacy choices", banner.tvBannerTitle.text.toString())

        val consents = choose("Accept All") {
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        }

        assertTrue(consents.values.all { it } && consents.size == OptanonCategory.entries.size)
        assertFalse(manager.shouldShowBanner())
        assertTrue(runBlocking { manager.javascript.first() }.contains("C0004:1"))
    }

    @Test
    fun preferenceCenterConfirmsTheChosenPurposes() {
        startManager()
        manager.showPreferenceCenter(activity)
        idle()
        // Focusing a purpose of the list shows its consent switch
        val row = container().requireView().all<TextView>().first { it.text.toString() == "Performance" }
        (row.parent.parent as View).requestFocus()
        idle()
        container().requireView().all<CheckBox>().single { it.text == "Consent" }.performClick()

        val consents = choose("Confirm My Choices") { it.performClick() }

        assertEquals(true, consents[OptanonCategory.ANALYTIC])
        assertEquals(false, consents[OptanonCategory.TARGETING])
        assertFalse(manager.shouldShowBanner())
    }

    @Test
    fun startWithoutDomainStillGetsReadyButShowsNoBanner() = runBlocking {
        val unconfigured = OneTrustConsentManager("", "", "en", app)
        unconfigured.fetchConsentInfo()
        withTimeout(30_000) { unconfigured.isReady.first { it } }
        assertFalse(unconfigured.shouldShowBanner())
        // -1 (no data) is no consent
        assertFalse(unconfigured.hasConsent(OptanonCategory.TARGETING))
    }
}
