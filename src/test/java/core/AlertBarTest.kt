package core

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.launcher.R
import notification.NotificationHelper
import bottomalert.AppearancePolicy
import bottomalert.BottomAlertHost
import bottomalert.BottomAlertView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.inject
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A screen with the alert bar, as the main screen hosts it. */
class AlertBarHostActivity : FragmentActivity(), BottomAlertHost {
    override val appearancePolicy: AppearancePolicy by inject()
    override val notificationHelper: NotificationHelper by inject()
    override val analyticsUtils: AnalyticsUtils by inject()
    override lateinit var alertContainer: FrameLayout
    private var current: BottomAlertView? = null
    override val alert: BottomAlertView? get() = current
    override fun setAlert(alert: BottomAlertView?) { current = alert }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        alertContainer = FrameLayout(this).also { setContentView(it) }
    }
}

@RunWith(RobolectricTestRunner::class)
class AlertBarTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theAlertOpensItsLinkOnATapAndStaysHiddenWithinItsDelay() {
        val host = Robolectric.buildActivity(AlertBarHostActivity::class.java).setup().get()
        host.appearancePolicy.saveAppearanceDelay("tasks", 3600)
        val opened = mutableListOf<String>()
        host.showAlert(null, "Three tasks this week", 50, "https://www.example.test/tasks", null, "tasks") { opened += it }

        val alert = host.alert!!
        assertEquals(View.VISIBLE, host.alertContainer.visibility)
        assertEquals("Three tasks this week", alert.findViewById<TextView>(R.id.bottom_alert_text).text.toString())
        host.showIfAllowed()
        assertTrue(alert.isShowing)

        alert.performClick()
        assertEquals(listOf("https://www.example.test/tasks"), opened)
        assertFalse(alert.isShowing)
        assertEquals(View.GONE, host.alertContainer.visibility)

        // Clicked a moment ago: the same type is not shown again within its hour.
        host.showAlert(null, "Three tasks this week", 50, "https://www.example.test/tasks", null, "tasks") { opened += it }
        assertEquals(View.GONE, host.alertContainer.visibility)
        host.showIfAllowed()
        assertEquals(View.GONE, host.alertContainer.visibility)
    }

    @Test
    fun aClosedAlertTypeWithoutADelayComesBackButAnEmptyLinkKeepsTheAlertOpen() {
        val host = Robolectric.buildActivity(AlertBarHostActivity::class.java).setup().get()
        val opened = mutableListOf<String>()
        host.showAlert(null, "Complete your profile", 50, "", null, "profile") { opened += it }
        host.showIfAllowed()
        host.alert!!.performClick()
        assertTrue(opened.isEmpty())
        assertTrue(host.alert!!.isShowing)

        host.alert!!.findViewById<View>(R.id.bottom_alert_close).performClick()
        assertFalse(host.alert!!.isShowing)
        // No delay stored for this type: the policy lets it show again.
        host.showIfAllowed()
        assertTrue(host.alert!!.isShowing)
        assertNull(opened.firstOrNull())
    }
}
