package net.wellavik.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.bottomsheet.ImagePicker
import app.bottomsheet.ImageType
import app.countdown.HscViewModel
import java.io.File
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import javax.imageio.ImageIO

/**
 * The couple's cover and avatar photos: the picked image is saved, reloaded at a capped size and
 * uploaded. The home screen that opens the picker is out of the build, so the test hands the
 * picker's result and its event on as that screen would.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoUploadTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    private val home = app.server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    /** Picks an 800x600 image from the gallery for [type]; the selected event goes to the resize and upload. */
    private fun pick(type: ImageType): HscViewModel {
        val picked = File(app.cacheDir, "picked.png")
        picked.outputStream().use {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val vm = HscViewModel()
        vm.getViewState().getImageSelectedEvent().observeForever { event ->
            event.consume { ImagePicker.loadResizedImage(vm, first, second) }
        }
        ImagePicker.handleGalleryResult(vm, Intent().setData(Uri.fromFile(picked)), type)
        return vm
    }

    /** The image the server kept, read as the JPEG it is. */
    private fun uploaded(path: String) = ImageIO.read(home.uploads.getValue(path).inputStream())

    @Test
    fun pickedCoverIsResizedUploadedAndShownOnTheHome() {
        val vm = pick(ImageType.COVER)
        waitUntil(200, 50) { vm.coverImage.value != null }

        val path = vm.coverImage.value!!.imageUrl
        val sent = uploaded(path)
        // Reloaded within the cover's 400 px cap, from the 800x600 pick.
        assertEquals(400, minOf(sent.width, sent.height))
        assertTrue(sent.width < 800)
        assertEquals(path, home.wedding.backgroundPhoto)
    }

    @Test
    fun partnerAvatarGoesWithItsRoleAtTheProfileCap() {
        val vm = pick(ImageType.PARTNER_AVATAR)
        waitUntil(200, 50) { vm.avatarImage.value != null }

        val avatar = vm.avatarImage.value!!
        assertTrue(avatar.isPartner)
        assertEquals(300, minOf(uploaded(avatar.imageUrl).width, uploaded(avatar.imageUrl).height))
        assertEquals(avatar.imageUrl, home.avatarPhotos["partner"])
        assertEquals(null, home.avatarPhotos["owner"])
    }
}
