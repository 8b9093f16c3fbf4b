package com.salesforce.marketingcloud

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.pushfeature.config.PushFeatureConfig
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationOpenActivity
import com.salesforce.marketingcloud.pushmodels.PushReceivedEvent
import com.salesforce.marketingcloud.sfmcsdk.InitializationStatus
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventCallback
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The marketing push module: its pushes, the tap on their notification, its scheduled work. */
@RunWith(RobolectricTestRunner::class)
class MarketingPushTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun configure() {
        var status: InitializationStatus? = null
        SFMCSdk.configure(app, SFMCSdkModuleConfig.build {
            setPushFeatureModuleConfig(
                PushFeatureConfig.builder()
                    .setSenderId("1234")
                    .setNotificationCustomizationOptions(
                        NotificationCustomizationOptions.create(android.R.drawable.ic_dialog_info, { context, message ->
                            PendingIntent.getActivity(context, 0, Intent("OPEN_PUSH").putExtra("URL", message.url), PendingIntent.FLAG_IMMUTABLE)
                        }, null)
                    ).build()
            )
        }) { status = it }
        awaitUntil { status != null }
        assertEquals(InitializationStatus.SUCCESS, status?.status)
    }

    @After
    fun tearDown() {
        PushFeature.tearDown()
        SFMCSdk.tearDown()
        stopKoin()
    }

    @Test
    fun aMarketingPushIsShownAndItsTapOpensTheAppsIntent() {
        PushFeature.requestSdk {
            it.pushMessageManager.handleMessage(
                mapOf("_sid" to "SFMC", "_m" to "m1", "alert" to "Your offer", "title" to "Hello", "_od" to "https://example.test/offer")
            )
        }
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        awaitUntil { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertEquals("Your offer", shadowOf(notification).contentText)

        Robolectric.buildActivity(NotificationOpenActivity::class.java, shadowOf(notification.contentIntent).savedIntent).create()
        var opened: Intent? = null
        awaitUntil { shadowOf(app).nextStartedActivity?.also { opened = it } != null }
        assertEquals("https://example.test/offer", opened?.getStringExtra("URL"))
    }

    @Test
    fun aReceivedPushEventCarriesTheRemoteMessagesSendTime() {
        var received: PushReceivedEvent? = null
        val callback = EventCallback<SdkEvent> { received = it as PushReceivedEvent }
        SFMCSdk.requestSdk { it.eventMessenger.subscribe(callback, PushReceivedEvent::class.java) }
        val message = RemoteMessage.Builder("1234").setSentTime(1_700_000_000_123L)
            .setData(mapOf("_sid" to "SFMC", "_m" to "m2", "alert" to "Sent earlier")).build()
        PushFeature.requestSdk { it.pushMessageManager.handleMessage(message) }
        awaitUntil { received != null }
        assertEquals(1_700_000_000_123L, received?.sentTimestamp)
    }

    @Test
    fun theScheduledWorkerFetchesThePushToken() {
        var token: String? = null
        awaitUntil { PushFeature.requestSdk { token = it.pushMessageManager.getPushToken() }; token != null }
        assertTrue(token!!.startsWith("stand-in-token-"))
    }
}
