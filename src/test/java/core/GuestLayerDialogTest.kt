package core

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.guestlayer.GuestLayerDialogFragment
import com.bravatec.android.lib.base.classes.ViewState
import com.google.android.material.button.MaterialButton
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.planner.ui.views.forminput.FormInputView
import net.wellavik.stubs.server.CoreHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneOffset

/** The guest layer's dialog: the couple's city, wedding date and phone, read from and saved to the web host. */
@RunWith(RobolectricTestRunner::class)
class GuestLayerDialogTest {

    @After
    fun tearDown() = stopKoin()

    private fun core() = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<CoreHandler>()

    @Test
    fun theWeddingDateAndPhoneAreSavedAndTheLayerCloses() {
        val core = core()
        core.cities["28079"] = "Madrid"
        core.guestLayer += mapOf("countryId" to "34", "cityId" to "28079", "cityDesc" to "Madrid")
        val activity = hostActivity()
        var closed: Boolean? = null
        val dialog = GuestLayerDialogFragment.create(onClose = { closed = it })
        dialog.show(activity.supportFragmentManager, "layer")
        waitUntil(400, 20) { dialog.viewModel.guestLayerInfo != null }

        val view = dialog.requireView()
        assertEquals("Madrid", view.findViewById<FormInputView>(R.id.elno_ria_city).text)
        val save = view.findViewById<MaterialButton>(R.id.elno_ria_save)
        assertFalse(save.isEnabled)

        // The date field opens a date picker; its pick fills the field and enables saving.
        view.findViewById<FormInputView>(R.id.elno_ria_wedding_date).all<TextView>().first { it.hasOnClickListeners() }.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2027, 5, 12)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("06/12/2027", view.findViewById<FormInputView>(R.id.elno_ria_wedding_date).text)
        assertTrue(save.isEnabled)
        view.findViewById<FormInputView>(R.id.elno_ria_phone).input!!.setText("600111222")

        save.performClick()
        waitUntil(400, 20) { closed != null }

        assertEquals(false, closed)
        assertEquals(LocalDate.of(2027, 6, 12).atStartOfDay(ZoneOffset.UTC).toEpochSecond(), core.guestLayer["weddingDate"])
        assertEquals("600111222", core.guestLayer["phone"])
        assertEquals("28079", core.guestLayer["cityId"])
    }

    @Test
    fun infoWithoutACountryClosesTheLayerAtOnce() {
        core().guestLayer["countryId"] = null
        val activity = hostActivity()
        var closed: Boolean? = null
        val dialog = GuestLayerDialogFragment.create(onClose = { closed = it })
        dialog.show(activity.supportFragmentManager, "layer")
        waitUntil(400, 20) { closed != null }

        assertEquals(true, closed)
        assertNull(activity.supportFragmentManager.findFragmentByTag("layer"))
    }

    @Test
    fun aSaveThatFailsKeepsTheLayerOpen() {
        val core = core()
        core.guestLayer += mapOf("countryId" to "34", "cityId" to "28079", "cityDesc" to "Madrid", "weddingDate" to 1812844800L)
        val activity = hostActivity()
        var closed: Boolean? = null
        val dialog = GuestLayerDialogFragment.create(onClose = { closed = it })
        dialog.show(activity.supportFragmentManager, "layer")
        waitUntil(400, 20) { dialog.viewModel.guestLayerInfo != null }
        val save = dialog.requireView().findViewById<MaterialButton>(R.id.elno_ria_save)
        assertTrue(save.isEnabled)

        // Offline, the save is refused before it reaches the web host.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        save.performClick()
        waitUntil(400, 20) { dialog.viewModel.viewState.value is ViewState.Error }

        assertNull(closed)
        assertTrue(dialog.isAdded)
        assertNull(core.guestLayer["phone"])
    }
}
