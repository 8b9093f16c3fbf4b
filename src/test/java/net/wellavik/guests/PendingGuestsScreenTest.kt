package net.wellavik.guests

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.R
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pendingguests.PendingGuestsDialogFragment

@RunWith(RobolectricTestRunner::class)
class PendingGuestsScreenTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun confirmsAndIgnoresGuestsFromTheList() {
        val server = guestServer()
        val (ana, ben, eva) = listOf("Ana", "Ben", "Eva").map { GuestsHandler.PendingGuest(server.newId(), it, "Doe", "$it@example.com") }
        server.pending += listOf(ana, ben, eva)
        noPendingDeepLink()
        var refreshed = 0
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = PendingGuestsDialogFragment.newInstance({}, { refreshed++ })
        dialog.show(activity.supportFragmentManager, "pending")

        val list = { dialog.requireView().findViewById<RecyclerView>(R.id.pending_guests_list) }
        fun names(): List<String> = list().run {
            measure(0, 0); layout(0, 0, 1000, 2000)
            (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.pending_guest_name).text.toString() }
        }
        waitUntil { list().adapter?.itemCount == 3 }
        assertEquals(listOf("Ana Doe", "Ben Doe", "Eva Doe"), names())

        list().getChildAt(0).performClick()
        waitUntil { list().adapter?.itemCount == 2 }
        list().getChildAt(0).findViewById<android.view.View>(R.id.pending_guest_delete).performClick()
        waitUntil { list().adapter?.itemCount == 1 }

        assertEquals(listOf("Eva Doe"), names())
        assertEquals(listOf(ana.id), server.confirmed)
        assertEquals(listOf(ben.id), server.ignored)
        assertEquals(2, refreshed)
    }
}
