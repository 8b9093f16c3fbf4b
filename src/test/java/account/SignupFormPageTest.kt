package account

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.auth3.SocialProvider
import app.onboarding.home.HomeViewModel
import app.signup.SignupFragment3
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpcheckbox.GPCheckBox
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import flags.FeatureFlags
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.Date
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.planner.features.city_search.models.City
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The sign-up full form: name, e-mail, password, birth date and city, the legal conditions, then
 * the e-mail checked by the server. The sign-up steps open it for a guest; the test opens it as
 * they do, and sets the birth date and city in the shared form as their pickers do.
 */
@RunWith(RobolectricTestRunner::class)
class SignupFormPageTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val form = HomeViewModel()
    private var continued = false
    private lateinit var page: SignupFragment3

    @After
    fun tearDown() = stopKoin()

    private fun open() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        page = SignupFragment3.create(form, { continued = true }, null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitUntil(300, 10) { form.country.value != null }
    }

    private fun <T : android.view.View> view(id: Int): T = page.requireView().findViewById(id)

    private fun fill(name: String, email: String) {
        view<GPEditText>(R.id.signup_form_name).text = name
        view<GPEditText>(R.id.signup_form_email).text = email
        view<GPEditText>(R.id.signup_form_password).text = "long-enough-1"
        form.weddingDate.value = Date(631152000000L)
        form.city.value = City("101", "Valencia", "12", "Valencia")
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun submit() {
        val button = view<GPButton>(R.id.signup_form_action)
        assertTrue(button.componentEnabled)
        button.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aValidFormGoesOnOnceTheLegalConditionsAreAccepted() {
        open()
        fill("Ana Lopez", "New@Example.com")

        submit()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(page.getString(R.string.acceptLegalConditionsMessage), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view<GPCheckBox>(R.id.signup_form_legal_conditions).checked)
        assertFalse(continued)

        // The button takes one click per safe-click interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        submit()
        waitUntil(300, 10) { continued }
        assertEquals(SocialProvider.EmailProvider, form.state.value)
        assertEquals("Ana Lopez", form.title.value)
    }

    @Test
    fun aShortNameOrABadAddressIsRefused() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("minimum_username_length" to "4"))
        GlobalContext.get().get<FeatureFlags>().getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)
        open()
        view<GPCheckBox>(R.id.signup_form_legal_conditions).checked = true
        fill("Ana", "new@example.com")
        submit()
        assertEquals(page.getString(R.string.nameMinLengthError, 4), view<GPEditText>(R.id.signup_form_name).error)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        fill("Ana Lopez", "not-an-address")
        submit()
        assertEquals(page.getString(R.string.invalidMailError), view<GPEditText>(R.id.signup_form_email).error)
        assertFalse(continued)
    }

    /** From the launcher, the onboarding's guest sign-up: the button shows its word, the legal text quotes it, and its terms and privacy open. */
    @Test
    fun theGuestPageFromTheStartNamesItsButtonAndOpensTheTermsAndPrivacy() {
        val onboarding = signupStepsFromLauncher(R.id.signup_steps_guest)
        val guest = onboarding.signupStep as SignupFragment3
        val word = guest.getString(R.string.onboarding_register)

        assertEquals(word, guest.requireView().findViewById<GPButton>(R.id.signup_form_action).text)
        val legal = guest.requireView().findViewById<android.widget.TextView>(R.id.signup_form_legal_label)
        assertTrue(legal.text.toString(), legal.text.contains(word))
        onboarding.assertLegalLinksOpen(legal)
    }
}
