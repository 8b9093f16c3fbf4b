package com.salesforce.marketingcloud

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Waits (up to 60 s) for the SDK's background threads, running the main looper meanwhile. */
fun awaitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
