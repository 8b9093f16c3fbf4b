package net.wellavik.home

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.countdown.HomeScreenFragment
import app.navigation.PlannerNavigationController
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import java.io.File
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import javax.imageio.ImageIO

/**
 * The couple's photos from the home's edit dialog: an avatar tapped opens the photo source, the
 * gallery's pick is cropped on the crop screen, then reloaded at a capped size and uploaded.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoUploadTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    private val home = app.server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun thePartnersPhotoPickedOnTheEditDialogIsCroppedAndUploadedWithItsRole() {
        giveDeviceId()
        val main = openMainFromLauncher()
        val tabs = GlobalContext.get().get<PlannerNavigationController>()
        main.selectTab(0, false)
        waitUntil(300, 10) { tabs.currentScreen is HomeScreenFragment }
        val screen = tabs.currentScreen as HomeScreenFragment
        screen.openEditProfile()
        waitUntil(300, 10) { main.supportFragmentManager.findFragmentByTag("edit_profile_fragment")?.view != null }

        // The partner's avatar, then the gallery as its source.
        main.supportFragmentManager.findFragmentByTag("edit_profile_fragment")!!.requireView().findViewById<View>(R.id.end_image).performClick()
        waitUntil(300, 10) { screen.currentDialog?.isShowing == true }
        screen.currentDialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val picked = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The result goes to the picker launched last (the main screen's start opened one too).
        shadowOf(Looper.getMainLooper()).idle()
        val pick = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.intent.action == MediaStore.ACTION_PICK_IMAGES }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // The crop screen opens on the picked photo; its result (the whole photo) is uploaded.
        var crop: ShadowActivity.IntentForResult? = null
        fun started() = generateSequence { shadowOf(main).nextStartedActivityForResult }
        waitUntil(400, 20) { crop = started().firstOrNull { it.intent.component?.className == CropImageActivity::class.java.name }; crop != null }
        val source = crop!!.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE")!!.getParcelable<Uri>("CROP_IMAGE_EXTRA_SOURCE")!!
        val cropped = CropImage.ActivityResult(source, source, null, floatArrayOf(), Rect(), 0, Rect(), 1)
        shadowOf(main).receiveResult(crop!!.intent, Activity.RESULT_OK, Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", cropped))

        waitUntil(400, 20) { home.avatarPhotos["partner"] != null }
        val sent = ImageIO.read(home.uploads.getValue(home.avatarPhotos.getValue("partner")).inputStream())
        // Reloaded within the avatars' 300 px cap, from the 800x600 pick.
        assertEquals(300, minOf(sent.width, sent.height))
        assertEquals(null, home.avatarPhotos["owner"])
    }
}
