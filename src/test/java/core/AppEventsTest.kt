package core

import android.widget.FrameLayout
import app.contract.AppViewModelContract
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.wellavik.planner.cpp.SfmcKaluesProvider
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import res.StringRes

@RunWith(RobolectricTestRunner::class)
class AppEventsTest {

    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun connectionErrorPostsOnTheAppWideEventBus() {
        val activity = hostActivity()
        val view = ConnectionErrorView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        val events = koin.get<MessagesViewState>() as AppViewModelContract
        val seen = mutableListOf<Boolean?>()
        events.observeOnboardingShown().observe(activity) { it.consume { seen.add(this) } }

        view.showError(noInternet = true, trackingInfo = "test")

        assertEquals(listOf<Boolean?>(false), seen)
        assertEquals(activity.getString(StringRes.general_no_connection_title), view.all<android.widget.TextView>().first { it.text.isNotEmpty() }.text.toString())
    }

    @Test
    fun eachStreamIsOneSharedInstanceUnderBothNames() {
        val events = koin.get<MessagesViewState>()
        assertSame(events, koin.get<MessagesViewState>())
        events as AppViewModelContract
        assertSame(events.bodyText, events.observeBodyText())
        assertSame(events.launchIntent, events.observeLaunchIntent())
        events.observeCodeState().value = OneShotEvent("url" to 2)
        assertEquals("url" to 2, events.codeState.value?.value)
        assertSame(koin.get<FlipperKaluesProvider>(), koin.get<FlipperKaluesProvider>())
        assertSame(koin.get<SfmcKaluesProvider>(), koin.get<SfmcKaluesProvider>())
    }
}
