package net.wellavik.launcher.shell

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.navigation.PlannerNavigationController
import app.webview3.WebViewScreen
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import javax.imageio.ImageIO
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.utils.ImageUploadState
import net.wellavik.stubs.server.ShellHandler
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A web page's photo upload: the page has set its uploader's type and callbacks, the picked image
 * comes back to the main screen as the activity result, is loaded, uploaded and the page is told.
 */
@RunWith(RobolectricTestRunner::class)
class WebImageUploadTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    private val shell = app.server.handler<ShellHandler>()

    @Before
    fun setUp() = giveDeviceId()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    /** Opens the main screen with the page's uploader set, and gives a picked 800x600 image. */
    private fun pick(): Pair<Activity, Uri> {
        val main = openMainFromLauncher()
        main.tabLayout.getTabAt(3)!!.select()
        GlobalContext.get().get<ImageUploadState>().apply {
            setTempPath("avatar")
            setCropPath("appUploaderStart('42')")
            setInputPath("appUploaderError()")
        }
        val picked = File(app.cacheDir, "picked.png")
        picked.outputStream().use {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return main to Uri.fromFile(picked)
    }

    private fun webView() = (GlobalContext.get().get<PlannerNavigationController>().currentScreen as WebViewScreen).getWebView()!!

    @Test
    fun aPickedImageIsUploadedAndThePageGetsTheServersCallback() {
        val (main, uri) = pick()
        shadowOf(main).callOnActivityResult(100, Activity.RESULT_OK, Intent().setData(uri))

        waitUntil { shadowOf(webView()).lastEvaluatedJavascript == "appUploaderDone('42', '/uploads/avatar-1.jpg')" }
        // Kept for the page's type and the id quoted in its start call, as the JPEG written from the load.
        assertNotNull(ImageIO.read(shell.webImages.getValue("/uploads/avatar-1.jpg").inputStream()))
    }

    @Test
    fun aCancelledPickUploadsNothing() {
        val (main, uri) = pick()
        shadowOf(main).callOnActivityResult(100, Activity.RESULT_CANCELED, Intent().setData(uri))

        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(shell.webImages.isEmpty())
        assertNull(GlobalContext.get().get<ImageUploadState>().getImageUri())
    }
}
