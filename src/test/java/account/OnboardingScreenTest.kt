package account

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.appcompat.app.AlertDialog
import app.signup.SignupFragment
import app.signup.SignupFragment3
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpcheckbox.GPCheckBox
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import flags.FeatureFlags
import java.util.concurrent.TimeUnit
import net.wellavik.launcher.R
import net.wellavik.stubs.server.AccountHandler
import net.wellavik.stubs.server.VendorsHandler
import signupsteps.SignupStepsDialog
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore
import net.wellavik.planner.multi.onboarding.presentation.views.LoginView
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep2View
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingScreenTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server

    @After
    fun tearDown() = stopKoin()

    private fun openOnboarding(): OnBoardingActivity {
        loadKoinModules(module {
            single<deeplink.DeepLinkTracker> {
                object : deeplink.DeepLinkTracker {
                    override val url: String? = null
                    override fun buildTrackingJavascript(reduced: String) = ""
                    override fun clear() = Unit
                    override fun setDeepLinkUrl(url: String?) = Unit
                    override fun setReferrer(referrer: String?) = Unit
                }
            }
        })
        return Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /** The login form, then [link] on it; each form slides in and takes no tap until it is up. */
    private fun OnBoardingActivity.openFromLogin(link: Int) = listOf(R.id.signup_steps_home_login, link).forEach {
        findViewById<android.view.View>(it).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(300) { if (condition()) return; Thread.sleep(10); ShadowLooper.idleMainLooper() }
    }

    @Test
    fun emailLoginStoresTheSessionAndOpensTheApp() {
        val account = server.state.createAccount("eva@example.com", "secret-pass", emptyMap())
        val activity = openOnboarding()

        activity.findViewById<android.view.View>(R.id.signup_steps_home_login).performClick()
        // The login form slides in; the screen takes no other tap until it is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val login = activity.findViewById<LoginView>(R.id.onboarding_login)
        login.email = "eva@example.com"
        login.password = "secret-pass"
        // A screen reader is told the field's label, never the password typed in it.
        assertFalse(activity.findViewById<android.view.View>(R.id.login_password).contentDescription.contains("secret-pass"))
        activity.findViewById<android.view.ViewGroup>(R.id.login_submit).getChildAt(0).performClick()
        waitUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(account.id.toString(), GlobalContext.get().get<CookieStore>().getCookie()!!.userId)
    }

    @Test
    fun anUnknownAddressOnTheResetFormIsShownOnItsField() {
        val activity = openOnboarding()

        activity.openFromLogin(R.id.login_reset_password)
        val field = activity.findViewById<GPEditText>(R.id.reset_email)
        field.text = "ghost@example.com"
        activity.findViewById<android.view.ViewGroup>(R.id.reset_submit).getChildAt(0).performClick()
        waitUntil { field.error != null }

        assertEquals(activity.getString(R.string.error_invalid_email), field.error)
        assertTrue(server.handler<AccountHandler>().passwordResets.isEmpty())
    }

    @Test
    fun skipOpensTheAppWithoutSignIn() {
        val activity = openOnboarding()

        activity.findViewById<android.view.View>(R.id.onboarding_skip).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(null, GlobalContext.get().get<CookieStore>().getCookie())
    }

    @Test
    fun aGuestSignsUpThroughTheSignUpStepsAndOpensTheApp() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("minimum_username_length" to "4"))
        GlobalContext.get().get<FeatureFlags>().getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)
        val activity = openOnboarding()

        activity.findViewById<android.view.View>(R.id.signup_steps_guest).performClick()
        ShadowLooper.idleMainLooper()
        val steps = activity.supportFragmentManager.fragments.filterIsInstance<SignupStepsDialog>().single()
        val page = steps.childFragmentManager.fragments.single() as SignupFragment3
        fun <T : android.view.View> view(id: Int): T = page.requireView().findViewById(id)
        // The page loads the countries (as the onboarding did at its start) and picks the default one.
        waitUntil { server.log.count { "countries" in it } == 2 }
        repeat(30) { Thread.sleep(10); ShadowLooper.idleMainLooper() }
        view<GPEditText>(R.id.signup_form_name).text = "Ana Lopez"
        view<GPEditText>(R.id.signup_form_email).text = "ana@example.com"
        view<GPEditText>(R.id.signup_form_password).text = "long-enough-1"
        view<GPCheckBox>(R.id.signup_form_legal_conditions).checked = true
        // The birth date and the city as their pickers give them.
        (view<GPDropDown>(R.id.signup_form_birthdate).pickerMode as GPDropDownMode.Date).onDateSelected!!(631195200000L)
        page.pickTheOnlyCity(R.id.signup_form_city, "val")
        waitUntil { view<GPButton>(R.id.signup_form_action).componentEnabled }
        view<GPButton>(R.id.signup_form_action).getChildAt(0).performClick()
        waitUntil { activity.isFinishing }

        // The page checked the address; the steps registered the guest with what the page took.
        val account = server.state.account("ana@example.com")!!
        assertEquals(mapOf("name" to "Ana Lopez", "role" to "4", "idPais" to "1", "idPoblacion" to "101", "date" to "01/01/1990"),
            account.fields.filterKeys { it in setOf("name", "role", "idPais", "idPoblacion", "date") })
        // The main screen it opens shows the post-signup layer with the guest's name.
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", false))
        assertEquals("Ana Lopez", main.getStringExtra("ONBOARDING_EVENT_REGISTER_USER_NAME"))
        assertEquals(account.id.toString(), GlobalContext.get().get<CookieStore>().getCookie()!!.userId)
    }

    @Test
    fun registerOnTheLoginFormOffersTheRolesAndACoupleGetsTheWeddingDetailsFirst() {
        val activity = openOnboarding()
        activity.openFromLogin(R.id.login_subtitle)

        val steps = activity.supportFragmentManager.fragments.filterIsInstance<SignupStepsDialog>().single()
        val roles = steps.requireView().findViewById<android.view.View>(R.id.signup_steps_roles)
        assertEquals(android.view.View.VISIBLE, roles.visibility)
        roles.findViewById<android.view.View>(R.id.signup_steps_getting_married).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(android.view.View.GONE, roles.visibility)
        assertTrue(steps.childFragmentManager.fragments.single() is SignupFragment)
    }

    /**
     * A fresh install logs in with a Google account the server does not know; register step 2 preselects the
     * default country from the server's list, its picker changes it, and its terms and privacy open their pages.
     */
    @Test
    fun theRegisterStepsPreselectTheDefaultCountryAndOpenTheTermsAndPrivacy() {
        val activity = onboardingFromLauncher()
        val step1 = activity.registerStep1WithGoogle()
        // Step 1 comes with the Google account's address; the person adds a password and picks a role as its picker gives it.
        assertEquals("bodil@example.com", step1.email)
        val step2 = activity.nextToRegisterStep2(step1)
        waitUntil { step2.isShown && step2.selectedCountryId == "1" }
        assertEquals("Spain", step2.country)
        (activity.findViewById<GPDropDown>(R.id.register2_country).pickerMode as GPDropDownMode.Custom).onClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals("2" to "Italy", step2.selectedCountryId to step2.country)
        activity.assertLegalLinksOpen(activity.findViewById(R.id.register2_legal_text))
    }

    /** With no default country offered, a tap on the town (which needs a country) leaves the country picker working. */
    @Test
    fun aTownTappedBeforeAnyCountryLeavesTheCountryPickerWorking() {
        server.handler<VendorsHandler>().countries.removeAt(0)
        val activity = onboardingFromLauncher()
        val step2 = activity.nextToRegisterStep2(activity.registerStep1WithGoogle())
        waitUntil { step2.isShown }

        (activity.findViewById<GPDropDown>(R.id.register2_town).pickerMode as GPDropDownMode.Custom).onClick()
        (activity.findViewById<GPDropDown>(R.id.register2_country).pickerMode as GPDropDownMode.Custom).onClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    /** Logs in with a Google account the server does not know, which opens register step 1. */
    private fun OnBoardingActivity.registerStep1WithGoogle(): RegisterStep1View {
        findViewById<android.view.View>(R.id.signup_steps_home_login).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<android.view.ViewGroup>(R.id.login_google_signin).getChildAt(0).performClick()
        val picker = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, GoogleSignIn.resultIntent("7", "new-token", "bodil@example.com", "Bodil", "Lind"))
        val step1 = findViewById<RegisterStep1View>(R.id.onboarding_register_step1)
        waitUntil { step1.isShown }
        return step1
    }

    /** Gives step 1 a password and the first role, and goes on to step 2. */
    private fun OnBoardingActivity.nextToRegisterStep2(step1: RegisterStep1View): RegisterStep2View {
        step1.password = "long-enough-1"
        (step1.roleDropDown as GPDropDownMode.Dialog).let { it.onItemSelected(it.items.first()) }
        findViewById<android.view.ViewGroup>(R.id.register1_next).getChildAt(0).performClick()
        return findViewById(R.id.onboarding_register_step2)
    }
}
