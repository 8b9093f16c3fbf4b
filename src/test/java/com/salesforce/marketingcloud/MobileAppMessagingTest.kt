package com.salesforce.marketingcloud

import androidx.test.core.app.ApplicationProvider
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessaging
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingConfig
import com.salesforce.marketingcloud.sfmcsdk.InitializationStatus
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationForegroundEvent
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.PushHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The mobile app messaging module: the device's registration, and its engagement and billing events, on the marketing server. */
@RunWith(RobolectricTestRunner::class)
class MobileAppMessagingTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    private val marketingServer get() = app.server.handler<PushHandler>()

    @Before
    fun configure() {
        var status: InitializationStatus? = null
        SFMCSdk.configure(app, SFMCSdkModuleConfig.build {
            setMamModuleConfig(
                MobileAppMessagingConfig.builder().moduleApplicationId("wellavik-app").tenantId("tenant-1")
                    .accessToken("access-token").endpointUrl(app.server.url + "/").analyticsEnabled(true).build()
            )
        }) { status = it }
        awaitUntil { status != null }
        assertEquals(InitializationStatus.SUCCESS, status?.status)
    }

    @After
    fun tearDown() {
        MobileAppMessaging.getInstance()?.tearDown()
        SFMCSdk.tearDown()
        stopKoin()
    }

    @Test
    fun theDeviceRegistersWithTheMarketingServer() {
        awaitUntil { marketingServer.registrations.isNotEmpty() }
        val (deviceId, registration) = marketingServer.registrations.entries.single()
        assertEquals(MobileAppMessaging.getInstance()!!.getRegistrationManager().getDeviceId(), deviceId)
        assertEquals("Android OS", registration["devicePlatform"].asString)
    }

    @Test
    fun anAppOpenIsSentAsEngagementAndBilling() {
        SFMCSdk.requestSdk { it.eventMessenger.publish(OnApplicationForegroundEvent()) }
        awaitUntil { marketingServer.engagementItems.isNotEmpty() && marketingServer.billingEvents.isNotEmpty() }
        assertEquals("FIRST_APP_OPEN", marketingServer.engagementItems.first()["eventType"].asString)
        assertEquals("MAD_EVENT", marketingServer.billingEvents.first()["eventType"].asString)
    }
}
