package net.wellavik.launcher.shell

import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwJavascriptProxyConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.json
import net.wellavik.launcher.utils.JavascriptProxyEventHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import javascriptproxy.events.Geolocate
import javascriptproxy.events.GetJSVariable
import javascriptproxy.events.JavascriptProxyEvent2
import javascriptproxy.events.ShowBars

/** Calls of the main tab's page bridge decode into the app's events. */
@RunWith(RobolectricTestRunner::class)
class JsEventDecoderTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun mainTabBridgeEventsDecodeIntoAppEvents() {
        val events = mutableListOf<JavascriptProxyEvent>()
        val webView = TkwwWebView(ApplicationProvider.getApplicationContext(), customerUserId = "u1")
        val type = GpPlannerType("8.30.0", 0, { "wifi" }, { "" }, { "7" })
        webView.prepare(TkwwWebViewConfig("https://planner.test/", type), TkwwJavascriptProxyConfig(JavascriptProxyEvent.GpPlanner.MAIN_TAB) { events += it })
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabJavascriptProxyListener

        bridge.geolocate()
        bridge.getJSVariable("guid", "42")
        bridge.showBars("hide")
        events += JavascriptProxyEvent("noSuchEvent")

        val decoder = JavascriptProxyEventHandler(json)
        val decoded: List<JavascriptProxyEvent2> = events.map(decoder::decode)
        assertEquals(listOf(Geolocate, GetJSVariable("guid", "42"), ShowBars("hide", "both"), JavascriptProxyEvent2.Unknown), decoded)
    }
}
