package net.wellavik.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import app.billing.TargetingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import java.io.ByteArrayOutputStream
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.utils.MyFirebaseMessagingService
import net.wellavik.launcher.waitUntil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A marketing push with a carousel template shows its selected item's picture and title. */
@RunWith(RobolectricTestRunner::class)
class CarouselPushTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()

    /** The host of the carousel's pictures. */
    private val images = MockWebServer()

    @After
    fun tearDown() {
        PushFeature.tearDown()
        SFMCSdk.tearDown()
        stopKoin()
        images.shutdown()
    }

    @Test
    fun aCarouselPushShowsTheSelectedItemsPicture() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        repeat(4) { images.enqueue(MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png.toByteArray()))) }
        images.start()
        GlobalContext.get().get<TargetingService>().init(app, true)
        var ready = false
        PushFeature.requestSdk { ready = true }
        waitUntil(250, 20) { ready }

        val carousel = """{"vt":{"type":"CarouselFull","si":1,"items":[
            {"id":"a","md":{"u":"${images.url("/a.png")}"},"ti":{"tx":"Venues"}},
            {"id":"b","md":{"u":"${images.url("/b.png")}"},"ti":{"tx":"Dresses"}}]}}"""
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        listOf("_sid" to "SFMC", "_m" to "m2", "alert" to "New looks", "title" to "Hello", "_rf" to carousel)
            .forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitUntil(250, 20) { shadowOf(manager).allNotifications.isNotEmpty() }
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("New looks", shadowOf(shown).contentText)
        assertEquals("Dresses", shown.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT)?.toString())
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE) ?: shown.extras.get(Notification.EXTRA_PICTURE_ICON))
    }
}
