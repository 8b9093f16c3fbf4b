package account

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore
import net.wellavik.planner.multi.onboarding.presentation.views.LoginView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingScreenTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server

    /** The screen the onboarding hands over to (the shell's main screen binds it). */
    class Destination : AppCompatActivity()

    @After
    fun tearDown() = stopKoin()

    private fun openOnboarding(): OnBoardingActivity {
        // A destination of the test's own, to see the hand-over.
        loadKoinModules(module {
            factory(named("onboardingDestinationActivity")) { Destination::class.java }
            single<deeplink.DeepLinkTracker> {
                object : deeplink.DeepLinkTracker {
                    override val url: String? = null
                    override fun buildTrackingJavascript(reduced: String) = ""
                    override fun clear() = Unit
                }
            }
        })
        return Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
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
        activity.findViewById<android.view.ViewGroup>(R.id.login_submit).getChildAt(0).performClick()
        waitUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(Destination::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(account.id.toString(), GlobalContext.get().get<CookieStore>().getCookie()!!.userId)
    }

    @Test
    fun skipOpensTheAppWithoutSignIn() {
        val activity = openOnboarding()

        activity.findViewById<android.view.View>(R.id.onboarding_skip).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Destination::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(null, GlobalContext.get().get<CookieStore>().getCookie())
    }
}
