package net.wellavik.launcher.shell

import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwSymeTecConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.json
import net.wellavik.launcher.utils.SymeTecEventHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import symetec.events.Geolocate
import symetec.events.GetJSVariable
import symetec.events.SymeTecEvent2
import symetec.events.ShowBars

/** Calls of the main tab's page bridge decode into the app's events. */
@RunWith(RobolectricTestRunner::class)
class JsEventDecoderTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun mainTabBridgeEventsDecodeIntoAppEvents() {
        val events = mutableListOf<SymeTecEvent>()
        val webView = TkwwWebView(ApplicationProvider.getApplicationContext(), customerUserId = "u1")
        val type = GpPlannerType("8.30.0", 0, { "wifi" }, { "" }, { "7" })
        webView.prepare(TkwwWebViewConfig("https://planner.test/", type), TkwwSymeTecConfig(SymeTecEvent.GpPlanner.MAIN_TAB) { events += it })
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabSymeTecListener

        bridge.geolocate()
        bridge.getJSVariable("guid", "42")
        bridge.showBars("hide")
        events += SymeTecEvent("noSuchEvent")

        val decoder = SymeTecEventHandler(json)
        val decoded: List<SymeTecEvent2> = events.map(decoder::decode)
        assertEquals(listOf(Geolocate, GetJSVariable("guid", "42"), ShowBars("hide", "both"), SymeTecEvent2.Unknown), decoded)
    }
}
