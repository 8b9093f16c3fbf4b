package net.wellavik.launcher

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [done] holds (the app's calls answer on I/O threads), trying
 * [attempts] times with [pauseMs] between, and for at least ten seconds (a loaded CI machine
 * answers slower); fails past that.
 */
fun waitUntil(attempts: Int, pauseMs: Long, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    var tries = 0
    while (tries++ < attempts || System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(pauseMs)
    }
    fail("timed out")
}
