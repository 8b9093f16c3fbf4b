package net.wellavik.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.routed
import net.wellavik.launcher.utils.MyFirebaseMessagingService
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.AccountHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's push service: lead pushes, the heartbeat push, marketing pushes, new tokens. */
@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    private val notifications
        get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @After
    fun tearDown() {
        PushFeature.tearDown()
        SFMCSdk.tearDown()
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private fun push(vararg data: Pair<String, String>) {
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /** A launcher that shows badges (the default badge broadcast's receiver). */
    private fun launcherShowsBadges() = shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent("android.intent.action.BADGE_COUNT_UPDATE"),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "test.launcher"; name = "Badges" } }
    )

    @Test
    fun aLeadPushSetsTheBadgeAndItsNotificationOpensTheMainScreenAtItsUrl() {
        launcherShowsBadges()
        val url = app.server.url + "/leads/7"

        push("I" to "7", "U" to url, "Badge" to "5", "title" to "New lead", "message" to "A couple wrote to you")

        waitUntil(100, 20) { notifications.isNotEmpty() }
        val notification = notifications.single()
        assertEquals("A couple wrote to you", shadowOf(notification).contentText)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("net.wellavik.launcher.presentation.screens.main.MainActivity", tap.component?.className)
        assertEquals(url, tap.getStringExtra("URL"))
        val badge = shadowOf(app).broadcastIntents.single { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        assertEquals(5, badge.getIntExtra("badge_count", -1))
    }

    @Test
    fun aHeartbeatPushReportsTheStoredTokenAndPostsNothing() {
        val device = AccountHandler.Device(1, "device-token").also { app.server.handler<AccountHandler>().devices += it }
        GlobalContext.get().get<PreferencesProvider>().putString(key = "sharedPreferencesToken", value = "device-token")

        push("SP" to "true", "message" to "ping")

        // The heartbeat route marks the device as launched.
        waitUntil(100, 20) { device.dateLastLaunched != null }
        assertEquals(0, notifications.size)
    }

    @Test
    fun uninstallTrackingPushesAreDroppedAndAPushWithoutUrlOpensNothing() {
        launcherShowsBadges()
        push("I" to "7", "U" to "https://example.test/lead", "Badge" to "3", "af-uinstall-tracking" to "false")
        push("title" to "Hello", "message" to "No link here")

        waitUntil(100, 20) { notifications.isNotEmpty() }
        val notification = notifications.single()
        assertEquals("No link here", shadowOf(notification).contentText)
        assertNull(notification.contentIntent)
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == "android.intent.action.BADGE_COUNT_UPDATE" })
    }

    @Test
    fun aPushWithOnlyATitlePostsNothing() {
        push("title" to "Hello")

        assertEquals(0, notifications.size)
    }

    @Test
    fun aNewTokenIsKeptAndRegistersTheDevice() {
        net.wellavik.launcher.shell.giveDeviceId()
        val intent = Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "new-token")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)

        val devices = app.server.handler<AccountHandler>().devices
        waitUntil(100, 20) { devices.any { it.token == "new-token" } }
        assertEquals("new-token", GlobalContext.get().get<PreferencesProvider>().getString(key = "sharedPreferencesToken"))
        assertEquals("test-device", devices.single { it.token == "new-token" }.idCustomUser)
    }

    @Test
    fun aMarketingPushGoesToThePushModule() {
        // The launcher's start work starts the marketing SDK, once the consents are known.
        giveDeviceId()
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get().routed()
        var ready = false
        PushFeature.requestSdk { ready = true }
        waitUntil(250, 20) { ready }

        push("_sid" to "SFMC", "_m" to "m1", "alert" to "Your offer", "title" to "Hello", "_od" to "https://example.test/offer")

        waitUntil(250, 20) { notifications.isNotEmpty() }
        assertEquals("Your offer", shadowOf(notifications.single()).contentText)
    }
}
