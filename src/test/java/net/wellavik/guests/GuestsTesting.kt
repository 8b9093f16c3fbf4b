package net.wellavik.guests

import android.os.Looper
import deeplink.DeepLinkTracker
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.GuestsHandler
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * The tracking scripts the guest list builds ask Koin for the deep link tracker (the app's
 * launcherModule binds one); where none is bound, a test gives it one with no pending deep link.
 */
fun noPendingDeepLink() {
    if (GlobalContext.get().getOrNull<DeepLinkTracker>() != null) return
    loadKoinModules(module {
        single<DeepLinkTracker> {
            object : DeepLinkTracker {
                override val url: String? = null
                override fun buildTrackingJavascript(reduced: String) = ""
                override fun clear() {}
            }
        }
    })
}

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
