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
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import user.UserProvider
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

/** The launcher opens the main screen for a signed-in user who has seen the tutorial. */
fun openMainFromLauncher(): MainActivity {
    val koin = GlobalContext.get()
    koin.get<PreferencesProvider>().putBoolean(key = "TutorialActivity\$Show", value = true)
    koin.get<UserProvider>().currentUser().isLogged = true
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().get()
    val opened: Intent = splash.routed()
    assertEquals(MAIN_ACTIVITY, opened.component!!.className)
    return Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
}
