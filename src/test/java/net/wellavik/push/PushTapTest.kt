package net.wellavik.push

import net.wellavik.launcher.shell.signInAccount
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.shell.MAIN_ACTIVITY
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.waitUntil
import net.wellavik.launcher.utils.MyFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tapped push opens the main screen with the push's URL. */
@RunWith(RobolectricTestRunner::class)
class PushTapTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun tappingALeadPushOpensTheMainScreenAtThePushedUrl() {
        giveDeviceId()
        signInAccount()
        val url = "https://partner.example.test/leads/7"
        val push = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("I", "7").putExtra("U", url).putExtra("title", "New lead").putExtra("message", "A couple wrote to you")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, push).create().startCommand(0, 1)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitUntil { shadowOf(manager).allNotifications.isNotEmpty() }

        shadowOf(manager).allNotifications.single().contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()

        assertEquals(MAIN_ACTIVITY, tap.component?.className)
        assertEquals(url, main.launchIntent?.getStringExtra("URL"))
        assertFalse(main.isFinishing)
    }
}
