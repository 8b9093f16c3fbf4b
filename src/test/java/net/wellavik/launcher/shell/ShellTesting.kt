package net.wellavik.launcher.shell

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import app.authentication.AuthenticateUserUseCase
import com.bravatec.android.lib.base.classes.Success
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthResponse
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore
import net.wellavik.stubs.server.Account
import org.robolectric.Shadows.shadowOf

const val MAIN_ACTIVITY = "net.wellavik.launcher.presentation.screens.main.MainActivity"
const val ON_BOARDING_ACTIVITY = "net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity"

/** Runs the main looper until [done] holds (the launcher's start work answers on I/O threads). */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

/** Waits until an entry screen has routed and finished, and gives the screen it opened. */
fun Activity.routed(): Intent {
    waitUntil { isFinishing }
    return shadowOf(this).nextStartedActivity
}

/** A device has an ANDROID_ID (the app's customer user id); Robolectric's has none. */
fun giveDeviceId() {
    val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
}

/**
 * Signs an account of the stand-in in through the app's e-mail sign-in (the use case the
 * onboarding's login form calls) and keeps its session where the onboarding keeps it; the main
 * screen's start signs that session in.
 */
fun signInAccount(mail: String = "ana@example.com"): Account {
    val koin = GlobalContext.get()
    val state = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.state
    val account = state.account(mail) ?: state.createAccount(mail, "password-1", mapOf("name" to "Ana"))
    val signIn = koin.get<AuthenticateUserUseCase>()(AuthenticateUserInput(mail, account.password), AuthResponse::class).blockingGet()
    koin.get<CookieStore>().setCookie((signIn as Success).value.cookie)
    koin.get<PreferencesProvider>().putBoolean(key = "TutorialActivity\$Show", value = true)
    return account
}

/** The launcher opens the main screen for a signed-in user who has seen the tutorial. */
fun openMainFromLauncher(): MainActivity = mainFromLauncher().get()

/** The main screen the launcher opened, with its controller (to leave and come back). */
fun mainFromLauncher(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java, launcherRouted()).setup()

/** The launcher's start for a signed-in user (it sets the remote settings the router reads): the main screen's intent it routes to. */
fun launcherRouted(): Intent {
    if (GlobalContext.get().get<CookieStore>().getCookie() == null) signInAccount()
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().get()
    val opened: Intent = splash.routed()
    assertEquals(MAIN_ACTIVITY, opened.component!!.className)
    return opened
}
