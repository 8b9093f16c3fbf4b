package net.wellavik.vendors

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.media2.WebViewFragment
import com.bravatec.android.lib.webview.TkwwWebView
import net.wellavik.launcher.R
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

@RunWith(RobolectricTestRunner::class)
class EmbeddedVideoTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun thePageShowsTheEmbeddedCodeAndOpensItsLinksOutside() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A device has an ANDROID_ID (the web view's customer user id); Robolectric's has none.
        android.provider.Settings.Secure.putString(activity.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "test-device")
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val iframe = """<iframe src="https://video.example/embed/1"></iframe>"""
        val page = WebViewFragment.create(iframe)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val webView = page.requireView().findViewById<TkwwWebView>(R.id.web_view)
        val loaded = shadowOf(webView).lastLoadData.data
        assertTrue(loaded, loaded.contains(iframe) && !loaded.contains("EmbeddedVideo\$Iframe"))
        assertTrue(!webView.settings.mediaPlaybackRequiresUserGesture)

        // A web link opens in the in-app browser; any other scheme goes to the system.
        page.handleUrl("https://video.example/channel")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, opened.component!!.className)
        assertEquals("https://video.example/channel", opened.getStringExtra("ExternalActivity\$Url"))
        page.handleUrl("tel:600111222")
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }
}
