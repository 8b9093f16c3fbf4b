package net.wellavik.launcher

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [done] holds (the app's calls answer on I/O threads), trying
 * [attempts] times with [pauseMs] between; fails past that.
 */
fun waitUntil(attempts: Int, pauseMs: Long, done: () -> Boolean) {
    repeat(attempts) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(pauseMs)
    }
    fail("timed out")
}
