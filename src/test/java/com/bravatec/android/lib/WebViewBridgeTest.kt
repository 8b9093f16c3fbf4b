package com.bravatec.android.lib

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwJavascriptProxyConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.legacy.GpPlannerLoginJavascriptProxy
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import net.wellavik.launcher.webRequest

@RunWith(RobolectricTestRunner::class)
class WebViewBridgeTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun loginPageEventsReachTheListenerAndLoadsCarryTheAppHeaders() {
        val events = mutableListOf<JavascriptProxyEvent>()
        val webView = TkwwWebView(ApplicationProvider.getApplicationContext(), customerUserId = "u1")
        val type = GpPlannerType("9.1.0", connectionType = { "wifi" }, experiments = { "" }, geoPreferencesId = { "7" })
        webView.prepare(
            TkwwWebViewConfig("https://planner.test/", type),
            TkwwJavascriptProxyConfig(JavascriptProxyEvent.GpPlanner.LOGIN) { events += it }
        )

        val proxy = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy")
        assertSame(proxy, shadowOf(webView).getJavascriptInterface("appProxy"))
        (proxy as GpPlannerLoginJavascriptProxy).showPostSignupLayer(Base64.encodeToString("Ana".toByteArray(), Base64.NO_WRAP))
        (proxy as TkwwJavascriptProxy).jsEvent("""{"event":"pageClosed","eventData":{"reason":"done"}}""")
        proxy.jsEvent("not json")

        assertEquals(listOf("showPostSignupLayer", "pageClosed"), events.map { it.event })
        assertEquals("Ana", events[0].eventData["name"]?.jsonPrimitive?.content)
        assertEquals("done", events[1].eventData["reason"]?.jsonPrimitive?.content)

        webView.loadUrl("https://planner.test/home")
        val headers = shadowOf(webView).lastAdditionalHttpHeaders
        assertEquals("9.1.0", headers["x-app-users-android"])
        assertEquals("u1", headers["x-app-users-android-customer-user-id"])
        assertEquals("wifi", headers["x-app-connection-type"])
    }

    @Test
    fun aFrameOfThePageNavigatesInItsFrameAndThePageStays() {
        val webView = TkwwWebView(ApplicationProvider.getApplicationContext(), customerUserId = "u1")
        val type = GpPlannerType("9.1.0", connectionType = { "wifi" }, experiments = { "" }, geoPreferencesId = { "7" })
        webView.prepare(TkwwWebViewConfig("https://planner.test/", type), TkwwJavascriptProxyConfig(JavascriptProxyEvent.GpPlanner.LOGIN) {})
        webView.loadUrl("https://planner.test/home")

        // An embedded video's frame moves to its player page; the web view leaves it to the frame.
        val frame = webRequest("https://video.test/embed/7", mainFrame = false, gesture = false)
        assertFalse(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, frame))
        assertEquals("https://planner.test/home", shadowOf(webView).lastLoadedUrl)
    }
}
