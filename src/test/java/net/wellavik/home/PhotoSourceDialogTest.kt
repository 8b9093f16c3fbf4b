package net.wellavik.home

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.bottomsheet.FlowSource
import app.bottomsheet.ImagePicker
import app.bottomsheet.ImageType
import app.bottomsheet.ImagesManager
import app.countdown.HscViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The photo source dialog and its gallery branch, on a host that holds the picker's launchers as the home screen (out) does. */
@RunWith(RobolectricTestRunner::class)
class PhotoSourceDialogTest {

    class PickerHost : AppCompatActivity(), FlowSource, ImagesManager {
        val vm = HscViewModel()
        override var currentDialog: AlertDialog? = null
        val picked = mutableListOf<Pair<ImageType, Uri?>>()
        private fun launcher(type: ImageType) = registerForActivityResult(PickVisualMedia()) { picked += type to it }
        private val partner = launcher(ImageType.PARTNER_AVATAR)
        private val user = launcher(ImageType.USER_AVATAR)
        private val cover = launcher(ImageType.COVER)
        override fun getPrimaryState() = partner
        override fun getSecondaryState() = user
        override fun getTertiaryState() = cover
        override val dependencies get() = vm
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun galleryChoiceOpensThePickerForTheTappedImageOnce() {
        val host = Robolectric.buildActivity(PickerHost::class.java).setup().get()
        // A URI left by an earlier camera launch.
        host.vm.getViewState().setImageUri(Uri.parse("file:///earlier.jpg"))

        ImagePicker.showImageSourceDialog(host, host, ImageType.USER_AVATAR)
        val dialog = host.currentDialog!!
        // A second tap while it shows stacks no other dialog.
        ImagePicker.showImageSourceDialog(host, host, ImageType.USER_AVATAR)
        assertSame(dialog, host.currentDialog)

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertNull(host.vm.getViewState().getImageUri())

        val picked = Uri.parse("content://media/picker/0/1")
        val request = shadowOf(host).nextStartedActivityForResult
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(ImageType.USER_AVATAR to picked), host.picked)
    }
}
