package core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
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
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Pick and crop a photo: the cover picker as the invitation editor asks Koin for it (1024x576, 16:9). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoCropTest {

    @After
    fun tearDown() = stopKoin()

    private fun cropper(): CropController = GlobalContext.get().get { parametersOf(1024 to 576, 16 to 9) }

    private fun photo(dir: File): Uri {
        val bitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val file = File(dir, "photo.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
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
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        assertEquals("image/jpeg", bounds.outMimeType)
        assertTrue("${bounds.outWidth}x${bounds.outHeight}", bounds.outWidth < 2000 && bounds.outHeight <= 576)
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
