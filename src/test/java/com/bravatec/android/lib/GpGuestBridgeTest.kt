package com.bravatec.android.lib

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.webview.GpGuestType
import com.bravatec.android.lib.webview.TkwwJavascriptProxyConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.legacy.GpGuestJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpGuestJavascriptProxyWithDefaultParams
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GpGuestBridgeTest {

    @After
    fun tearDown() = stopKoin()

    private fun b64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    @Test
    fun guestPageCallsBecomeEventsAndLoadsCarryTheGuestHeaders() {
        val events = mutableListOf<JavascriptProxyEvent>()
        val webView = TkwwWebView(ApplicationProvider.getApplicationContext(), customerUserId = "u7")
        webView.prepare(
            TkwwWebViewConfig("https://guests.test/", GpGuestType("3.2.0")),
            TkwwJavascriptProxyConfig(JavascriptProxyEvent.Unified) { events += it }
        )

        val proxy = shadowOf(webView).getJavascriptInterface("androidAppWedshootsProxy")
        (proxy as GpGuestJavascriptProxy).appJavascript("share", b64("share();"), "ic_share")
        proxy.appLinking("open", b64("https://guests.test/album"), "ic_link")
        (proxy as GpGuestJavascriptProxyWithDefaultParams).uploader("photo", b64("before();"))

        assertEquals(listOf("appJavascript", "appLinking", "uploader"), events.map { it.event })
        assertEquals(listOf("share", "share();", "ic_share"), listOf("method", "param", "icon").map { events[0].eventData[it]!!.jsonPrimitive.content })
        assertEquals("https://guests.test/album", events[1].eventData["param"]!!.jsonPrimitive.content)
        assertEquals("before();", events[2].eventData["beforeCallback"]!!.jsonPrimitive.content)
        assertEquals(JsonNull, events[2].eventData["errorCallback"])

        webView.loadUrl("https://guests.test/album")
        val headers = shadowOf(webView).lastAdditionalHttpHeaders
        assertEquals("3.2.0", headers["x-app-wedshoots-android"])
        assertEquals("u7", headers["x-app-wedshoots-android-customer-user-id"])
    }
}
