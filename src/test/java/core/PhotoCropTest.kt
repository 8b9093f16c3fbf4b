package core

import android.net.Uri
import app.imagecrop.CropController
import com.bravatec.android.lib.android.classes.getUploadsCacheDir
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageOptions
import net.wellavik.launcher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Pick and crop a photo: the cover picker as the invitation editor asks Koin for it (1024x576, 16:9). */
@RunWith(RobolectricTestRunner::class)
class PhotoCropTest {

    @After
    fun tearDown() = stopKoin()

    private fun cropper(): CropController = GlobalContext.get().get { parametersOf(1024 to 576, 16 to 9) }

    /** A 2000x1000 PNG, as a gallery pick gives it. */
    private fun photo(dir: File): Uri {
        val file = File(dir, "photo.png")
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(2000, 1000, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file)
        return Uri.fromFile(file)
    }

    @Test
    fun aPickedPhotoIsResizedIntoAJpegInTheUploadsCache() {
        val activity = hostActivity()
        val cropper = cropper()
        var result: File? = null
        var failed = false
        cropper.setSuccessCallback { result = it }
        cropper.setErrorCallback { failed = true }

        cropper.cropUri(activity, photo(activity.cacheDir))
        waitUntil(400, 20) { result != null || failed }

        assertFalse(failed)
        val file = result!!
        assertEquals(getUploadsCacheDir(activity), file.parentFile)
        assertTrue(file.name.endsWith(".jpg"))
        val bytes = file.readBytes()
        assertEquals(listOf(0xFF, 0xD8), bytes.take(2).map { it.toInt() and 0xFF })
        val image = javax.imageio.ImageIO.read(file)
        assertTrue("${image.width}x${image.height}", image.width < 2000 && image.height <= 576)
    }

    @Test
    fun aPickedPhotoOpensTheCropScreenInTheCallersFrame() {
        val activity = hostActivity()
        val cropper = cropper()
        cropper.onCropImage(activity, android.content.Intent().setData(photo(activity.cacheDir)), 77)

        val shadow = shadowOf(activity)
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil(400, 20) { started = started ?: shadow.nextStartedActivityForResult; started != null }

        assertEquals(77, started!!.requestCode)
        assertEquals(CropImageActivity::class.java.name, started!!.intent.component?.className)
        val extras = started!!.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE")!!
        val source = extras.getParcelable<Uri>("CROP_IMAGE_EXTRA_SOURCE")!!
        assertEquals(getUploadsCacheDir(activity), File(source.path!!).parentFile)
        val options = extras.getParcelable<CropImageOptions>("CROP_IMAGE_EXTRA_OPTIONS")!!
        assertEquals(16 to 9, options.aspectRatioX to options.aspectRatioY)
        assertFalse(options.allowFlipping)
    }
}
