package core

import java.util.Locale
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import net.wellavik.launcher.webRequest

@RunWith(RobolectricTestRunner::class)
class InAppBrowserTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theBrowserShowsItsLinkSendsOtherSchemesOutAndClosesOnTheUsersSpace() {
        giveDeviceId()
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExternalActivity::class.java)
            .putExtra("ExternalActivity\$Url", "https://www.example.test/venue")
        val browser = Robolectric.buildActivity(ExternalActivity::class.java, intent).setup().get()
        assertEquals(Locale.US, Locale.getDefault())
        val web = browser.viewBinding.webView
        assertEquals("https://www.example.test/venue", shadowOf(web).lastLoadedUrl)

        shadowOf(web).webChromeClient.onReceivedTitle(web, "Venue tour")
        assertEquals("Venue tour", browser.viewBinding.toolbar.title.toString())

        // A web link loads in the browser itself; a phone link goes to another app.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, webRequest("https://www.example.test/venue/photos")))
        assertEquals("https://www.example.test/venue/photos", shadowOf(web).lastLoadedUrl)
        assertEquals(null, shadowOf(browser).nextStartedActivity)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, webRequest("tel:5550100")))
        assertEquals(Uri.parse("tel:5550100"), shadowOf(browser).nextStartedActivity.data)

        // Reaching the user's own space ends the in-app browser.
        shadowOf(web).webViewClient.doUpdateVisitedHistory(web, "https://www.example.test/external_activity_user_space", false)
        assertTrue(browser.isFinishing)
    }
}
