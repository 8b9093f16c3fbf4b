package net.wellavik.launcher.shell

import app.messages.viewmodel.MessagesViewState
import app.webdialog.WebViewDialogFragment
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.js.listeners.GpPlannerModalJavascriptProxyListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import flags.FeatureFlags
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.launcher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The web modal dialog loads its page and acts on the page's bridge events (toast, page closed). */
@RunWith(RobolectricTestRunner::class)
class WebModalDialogTest {

    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun modalPageEventsReachTheInboxState() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("native_inbox_recommended_vendors_banner_enabled" to "true"))
        koin.get<FeatureFlags>().getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)
        val state = koin.get<MessagesViewState>()
        giveDeviceId()
        val screen = Robolectric.buildActivity(UpgradeLayerActivity::class.java).setup().get()
        val url = "https://planner.test/inbox/recommended"

        val dialog = WebViewDialogFragment.newInstance(url)
        dialog.show(screen.supportFragmentManager, "web")
        waitUntil(100, 10) { dialog.view != null }
        val webView = dialog.requireView().findViewById<TkwwWebView>(R.id.web_dialog_web_view)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerModalJavascriptProxyListener

        // Only the inbox's "sent" toast is shown; other toast types are dropped.
        bridge.jsEvent("""{"event":"showToast","eventData":{"type":"other","message":"Ignored"}}""")
        assertNull(state.modelState.value)
        bridge.jsEvent("""{"event":"showToast","eventData":{"type":"inboxMessagesVendorsSent","message":"Requests sent"}}""")
        waitUntil(100, 10) { state.modelState.value != null }
        assertEquals("Requests sent", state.modelState.value!!.value!!.message)

        bridge.pageClosed()
        waitUntil(100, 10) { state.ackFlag.value != null }
        assertEquals(true, state.ackFlag.value!!.value)
    }
}
