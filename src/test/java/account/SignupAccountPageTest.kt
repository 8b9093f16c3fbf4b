package account

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import app.auth3.SocialProvider
import app.onboarding.home.HomeViewModel
import app.signup.SignupFragment
import app.signup.SignupFragment2
import signupsteps.SignupStepsDialog
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The sign-up steps' account page: the e-mail and password, checked on the device, then the e-mail
 * by the server. The sign-up steps host it as a couple's last page; the test opens it as they do.
 */
@RunWith(RobolectricTestRunner::class)
class SignupAccountPageTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val form = HomeViewModel()
    private var continued = false
    private var login = false
    private lateinit var page: SignupFragment2

    @After
    fun tearDown() = stopKoin()

    private fun open() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        page = SignupFragment2.newInstance("Sign up", form, { continued = true }, { login = true })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
    }

    private fun view(id: Int) = page.requireView().findViewById<android.view.View>(id)

    private fun submit(email: String, password: String) {
        (view(R.id.signup_account_email) as GPEditText).text = email
        (view(R.id.signup_account_password) as GPEditText).text = password
        shadowOf(Looper.getMainLooper()).idle()
        val button = view(R.id.signup_account_action) as GPButton
        assertTrue(button.componentEnabled)
        button.getChildAt(0).performClick()
    }

    @Test
    fun aNewAddressAndAValidPasswordGoOn() {
        open()
        submit("New@Example.com", "long-enough-1")

        waitUntil(300, 10) { continued }
        assertEquals(SocialProvider.EmailProvider, form.state.value)
        assertFalse(login)
    }

    @Test
    fun aShortPasswordIsRefusedAndARegisteredAddressOffersTheLogin() {
        server.state.createAccount("ana@example.com", "secret-pass", emptyMap())
        open()

        submit("ana@example.com", "short")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(R.string.signup_error_invalid_password), (view(R.id.signup_account_password) as GPEditText).error)

        // The button takes one click per safe-click interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        submit("ana@example.com", "long-enough-1")
        waitUntil(300, 10) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(page.getString(R.string.signup_email_in_use), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login)
        assertFalse(continued)
    }

    /** From the launcher, a couple's sign-up steps (details with a picked city, the date) reach the account page, whose terms and privacy open. */
    @Test
    fun theCouplesAccountPageFromTheStartOpensTheTermsAndPrivacy() {
        val onboarding = signupStepsFromLauncher(R.id.signup_steps_getting_married)
        val details = onboarding.signupStep as SignupFragment
        details.requireView().findViewById<GPEditText>(R.id.signup_details_title).text = "Ana & Leo"
        // The page picks the default country once the server's list arrives; the city search looks in it.
        val steps = onboarding.supportFragmentManager.fragments.filterIsInstance<SignupStepsDialog>().single()
        val stepsForm = SignupStepsDialog::class.java.getDeclaredField("signupForm").apply { isAccessible = true }.get(steps) as HomeViewModel
        waitUntil(300, 10) { stepsForm.country.value != null }
        details.pickTheOnlyCity(R.id.signup_details_city, "val")
        val next = details.requireView().findViewById<GPButton>(R.id.signup_details_action)
        waitUntil(300, 10) { next.componentEnabled }
        next.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        onboarding.signupStep.requireView().findViewById<GPButton>(R.id.signup_date_action).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val account = onboarding.signupStep as SignupFragment2
        onboarding.assertLegalLinksOpen(account.requireView().findViewById(R.id.signup_account_legal_label))
    }
}
