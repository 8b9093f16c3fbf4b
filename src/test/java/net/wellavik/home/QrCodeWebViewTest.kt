package net.wellavik.home

import android.view.View
import core.all
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.widget.Toolbar
import core.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qrcode.QrCodeWebView

/** The payment SDK's QR code page: it loads the payment page, then ends on return or on close. */
@RunWith(RobolectricTestRunner::class)
class QrCodeWebViewTest {

    @After
    fun tearDown() = stopKoin()

    private inline fun <reified T : View> View.find(): T? = all<T>().firstOrNull()

    @Test
    fun qrCodePageLoadsThePaymentAndClosesOnReturnOrOnClose() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var closed = 0
        activity.setContent { QrCodeWebView("https://pay.test/qr/7", "pi_7_secret") { closed++ } }
        val root = activity.window.decorView
        waitFor { root.find<WebView>() != null }
        val web = root.find<WebView>()!!
        val progress = root.find<ProgressBar>()!!
        assertEquals("https://pay.test/qr/7", shadowOf(web).lastLoadedUrl)

        // Once the page has loaded, the progress bar goes.
        assertEquals(View.VISIBLE, progress.visibility)
        val client = shadowOf(web).webViewClient
        client.onPageFinished(web, "https://pay.test/qr/7")
        waitFor { progress.visibility == View.GONE }

        // Links inside the payment page stay in it; the return carrying this payment's secret ends it.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://pay.test/qr/7/status")))
        assertEquals(0, closed)
        client.shouldOverrideUrlLoading(web, request("https://shop.test/done?payment_intent_client_secret=pi_7_secret"))
        assertEquals(1, closed)

        root.find<Toolbar>()!!.let { toolbar -> (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick() }
        assertEquals(2, closed)
    }

    private fun request(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
