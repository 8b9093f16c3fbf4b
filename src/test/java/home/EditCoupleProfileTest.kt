package home

import accessibility.HomeScreenEditDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.countdown.HomeScreenViewModel
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * The edit of the couple's profile (home's legacy edit dialog, opened as the V1 home screen, out,
 * opens it with its view model from the app's Koin): it loads the profile from the stand-in's
 * profile API into its form and saves the edits there.
 */
@RunWith(RobolectricTestRunner::class)
class EditCoupleProfileTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val wedding = server.handler<HomeHandler>().wedding
    private lateinit var home: HomeScreenViewModel

    @After
    fun tearDown() = stopKoin()

    private fun open(): HomeScreenEditDialog {
        wedding.owner = "Ana"; wedding.ownerRole = "BRIDE"
        wedding.partner = "Luis"; wedding.partnerRole = "GROOM"
        wedding.startTime = "17:00"
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        home = GlobalContext.get().get()
        val dialog = HomeScreenEditDialog.create(home, false).also { it.showNow(activity.supportFragmentManager, "edit_profile_fragment") }
        settle { dialog.field(R.id.nameInput).text.toString() == "Ana" }
        return dialog
    }

    /** Waits with the main looper's clock running, so the form's bindings run on their frames. */
    private fun settle(done: () -> Boolean) = waitUntil(300, 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    private fun HomeScreenEditDialog.field(id: Int) = requireView().findViewById<EditText>(id)

    private fun HomeScreenEditDialog.setEndTime(hour: Int, minute: Int) {
        field(R.id.edit_profile_end_time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, minute) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theFormShowsTheProfileAndSavesItsEdits() {
        val dialog = open()
        assertEquals(listOf("Luis", "role_bride", "role_groom"), listOf(R.id.partnerInput, R.id.guest_role, R.id.partner_role).map { dialog.field(it).text.toString() })

        dialog.field(R.id.partnerInput).setText("Leo")
        dialog.field(R.id.partner_role).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 2, 2) }
        dialog.field(R.id.dateInput).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 5, 12) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        dialog.setEndTime(23, 30)
        assertEquals("role_other", dialog.field(R.id.partner_role).text.toString())
        // The form's countdown counts to the date picked.
        settle { dialog.requireView().findViewById<TextView>(R.id.countdown_days_value).text.isNotEmpty() }

        dialog.requireView().findViewById<TextView>(R.id.btnSubmit).performClick()
        settle { home.viewState.successMessageEvent.value != null }

        assertEquals(listOf("Ana", "Leo", "OTHER", "23:30"), listOf(wedding.owner, wedding.partner, wedding.partnerRole, wedding.endTime))
        assertEquals(LocalDate.of(2027, 6, 12).atStartOfDay(ZoneOffset.UTC).toEpochSecond(), wedding.weddingDate)
        assertEquals(true, home.refreshEvent.value?.value)
    }

    @Test
    fun anEndBeforeTheStartIsRefused() {
        val dialog = open()
        dialog.field(R.id.partnerInput).setText("Leo")
        dialog.setEndTime(16, 0)
        dialog.requireView().findViewById<TextView>(R.id.btnSubmit).performClick()
        settle { dialog.coupleViewModel.errorEvent.value != null }

        assertEquals(listOf("Luis", null), listOf(wedding.partner, wedding.endTime))
        assertNull(home.viewState.successMessageEvent.value)
        assertNull(home.refreshEvent.value)
    }
}
