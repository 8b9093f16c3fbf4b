package net.wellavik.vendors

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.VendorsHandler
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The vendors area of the API stand-in the app runs against. */
fun vendorServer(): VendorsHandler =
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

/** Lays a list out at a fixed size so its rows exist, and returns the row at [position]. */
fun androidx.recyclerview.widget.RecyclerView.row(position: Int): android.view.View {
    val spec = android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY)
    measure(spec, android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
