package account

import android.widget.CalendarView
import androidx.appcompat.app.AppCompatActivity
import app.onboarding.home.HomeViewModel
import app.signup.DatePickerFragment
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R
import net.wellavik.launcher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The sign-up steps' wedding date page: the calendar's date goes into the shared form, then the action button goes on. */
@RunWith(RobolectricTestRunner::class)
class SignupDatePageTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theCalendarDateFillsTheFormAndTheButtonGoesOn() {
        val form = HomeViewModel()
        var continued = false
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = DatePickerFragment.newInstance("Next", form) { continued = true }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val button = page.requireView().findViewById<GPButton>(R.id.signup_date_action)

        waitUntil(100, 10) { form.weddingDate.value != null }
        assertEquals(page.requireView().findViewById<CalendarView>(R.id.signup_date_calendar).date, form.weddingDate.value!!.time)
        assertTrue(button.componentEnabled)
        assertEquals("Next", button.text)

        button.getChildAt(0).performClick()
        assertTrue(continued)
    }
}
