package account

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.auth.register.RegisterFragment
import auth.AuthType
import authcontract.AuthRequest
import authcontract.AuthSource
import com.bravatec.android.lib.design_system.views.gpcheckbox.GPCheckBox
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.TimeUnit
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import flags.FeatureFlags
import org.koin.core.context.GlobalContext
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import net.wellavik.planner.multi.auth.activities.auth.contract.AuthContract
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordActivity
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import org.robolectric.shadows.ShadowDialog
import net.wellavik.stubs.server.CoreHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthScreenTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    private val server = app.server

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    /** The sign-in screen as the main screen opens it, through its result contract. */
    private fun openAuth(isRegister: Boolean): Pair<AuthContract, AuthActivity> {
        loadShellModules()
        val contract = AuthContract()
        val intent = contract.createIntent(app, AuthRequest(isRegister, null, AuthSource.Default()))
        return contract to Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun loadShellModules() {
        // What the shell's modules (app/di/AppModules.kt, not compiled here) give the screens.
        loadKoinModules(module {
            single(named("isFacebookLoginEnabled")) { true }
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
        // The remote settings' defaults, as the app's start sets them.
        GlobalContext.get().get<FeatureFlags>().getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun waitUntil(condition: () -> Boolean) {
        repeat(300) { if (condition()) return; Thread.sleep(10); idle() }
    }

    private fun View.field(id: Int) = findViewById<GPEditText>(id)

    @Test
    fun signInReturnsTheSessionToTheContract() {
        val account = server.state.createAccount("lia@example.com", "secret-pass", emptyMap())
        val (contract, activity) = openAuth(isRegister = false)

        activity.findViewById<GPEditText>(R.id.nameField).text = "lia@example.com"
        activity.findViewById<GPEditText>(R.id.secondField).text = "secret-pass"
        activity.findViewById<ViewGroup>(R.id.actionButton).getChildAt(0).performClick()
        waitUntil { activity.isFinishing }

        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)!!
        assertEquals(account.id.toString(), result.cookies.userId)
        assertEquals(false, result.isRegister)
    }

    @Test
    fun signUpCreatesTheAccountAndReportsTheForm() {
        val (contract, activity) = openAuth(isRegister = true)
        val form = activity.supportFragmentManager.fragments.filterIsInstance<RegisterFragment>().single()

        form.view!!.field(R.id.register_name).text = "Noa Vidal"
        form.view!!.field(R.id.register_email).text = "noa@example.com"
        form.view!!.field(R.id.register_password).text = "secret-pass"
        // The form preselects the default country from the server's list; its picker changes it.
        waitUntil { form.signupViewModel.country?.id == "1" }
        assertEquals("Spain", form.view!!.findViewById<GPDropDown>(R.id.register_country).text)
        (form.view!!.findViewById<GPDropDown>(R.id.register_country).pickerMode as GPDropDownMode.Custom).onClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals("Italy", form.view!!.findViewById<GPDropDown>(R.id.register_country).text)
        // A role, a date and a city of that country (the pickers' choices).
        form.signupViewModel.userRole = form.signupViewModel.getUserRoles().first()
        form.signupViewModel.birthday = Calendar.getInstance()
        form.signupViewModel.city = City("201", "Rome", "21", "Lazio")
        activity.findViewById<GPCheckBox>(R.id.register_legal_check).checked = true
        activity.findViewById<ViewGroup>(R.id.register_signup).getChildAt(0).performClick()
        waitUntil { activity.isFinishing }

        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)!!
        assertTrue(result.isRegister)
        assertEquals("Noa Vidal", result.userName)
        assertEquals(server.state.account("noa@example.com")!!.id.toString(), result.cookies.userId)
        assertTrue(server.handler<CoreHandler>().internalTrackings.last().contains("noa@example.com"))
    }

    @Test
    fun signUpStopsAtTheFirstInvalidField() {
        val (_, activity) = openAuth(isRegister = true)

        activity.findViewById<GPEditText>(R.id.register_name).text = "Noa Vidal"
        activity.findViewById<GPEditText>(R.id.register_email).text = "not-an-address"
        activity.findViewById<ViewGroup>(R.id.register_signup).getChildAt(0).performClick()
        idle()

        assertEquals(app.getString(R.string.invalidEmail), activity.findViewById<GPEditText>(R.id.register_email).error)
        assertNull(activity.findViewById<GPEditText>(R.id.register_name).error)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /** A sign-up form opened after a Google sign-in keeps its prefill when the system rebuilds it (as after process death). */
    @Test
    fun signUpKeepsTheSocialPrefillWhenTheSystemRecreatesIt() {
        loadShellModules()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val user = UserInfo(id = "g-7", accessToken = "token", name = "Noa", email = "noa@example.com", avatar = null)
        val form = RegisterFragment.newInstance(null, null, null, null, null, null, null, user, AuthType.GOOGLE)
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        controller.recreate()
        idle()

        val view = controller.get().supportFragmentManager.fragments.filterIsInstance<RegisterFragment>().single().requireView()
        assertEquals(app.getString(R.string.signedInWithGoogle), view.findViewById<TextView>(R.id.register_social_signin_title).text.toString())
        assertEquals("noa@example.com", view.field(R.id.register_email).text)
    }

    /** The more menu's login opens the sign-in screen; its forgot password, the reset screen, which tells of an unknown address. */
    @Test
    fun forgotPasswordOpensTheResetScreenWhichTellsOfAnUnknownAddress() {
        giveDeviceId()
        val main = openMainFromLauncher()
        MainActivity.onMoreMenuLoginClicked(main)
        waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        idle()

        auth.findViewById<View>(R.id.materialButton).performClick()
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, shadowOf(auth).nextStartedActivityForResult.intent).setup().get()
        reset.viewBinding.emailField.text = "ghost@example.com"
        reset.viewBinding.submitButton.getChildAt(0).performClick()
        fun shown() = (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }
        waitUntil { shown() != null }

        assertEquals(app.getString(R.string.genericError), shown()!!.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }

    /** The text's [n]th link, tapped. */
    private fun TextView.tapLink(n: Int) = (text as Spanned).let { text ->
        text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }[n].onClick(this)
    }

    /** A new user skips the onboarding, opens the more menu's login and its sign-up link; the form's terms and privacy open in the in-app browser. */
    @Test
    fun theSignUpFormsTermsAndPrivacyOpenTheirPages() {
        val onboarding = onboardingFromLauncher()
        onboarding.findViewById<View>(R.id.onboarding_skip).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(onboarding).nextStartedActivity).setup().get()
        MainActivity.onMoreMenuLoginClicked(main)
        waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        idle()
        auth.findViewById<TextView>(R.id.messageText).tapLink(0)
        idle()
        auth.assertLegalLinksOpen(auth.findViewById(R.id.register_legal_text))
    }
}
