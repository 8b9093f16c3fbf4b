package net.wellavik.guests

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.GuestsHandler
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The guest list of the API stand-in the app runs against. */
fun guestServer(): GuestsHandler =
    ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler()

/** Runs the main looper until [done] holds (the app's calls answer on an I/O thread). */
fun waitUntil(done: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}
