package net.wellavik.guests

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import deeplink.DeepLinkTracker
import guestitems.AddGuestItem
import guestitems.GroupGuestItem
import guestlist.items.GuestListGroupItem
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import manageguest.ManageGuestDialogFragment
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.R
import net.wellavik.stubs.server.GuestsHandler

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
                override fun setDeepLinkUrl(url: String?) = Unit
                override fun setReferrer(referrer: String?) = Unit
            }
        }
    })
}

/** The guest list of the API stand-in the app runs against. */
fun guestServer(): GuestsHandler =
    ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler()

/** Runs the main looper until [done] holds (the app's calls answer on an I/O thread). */
fun waitUntil(done: () -> Boolean) = net.wellavik.launcher.waitUntil(300, 10, done)

/** Each section as its title (group, status or menu name) and rows: guest names, "+" for the add row. */
fun List<GuestListGroupItem>.titlesAndRows() = map { section ->
    (section.group?.name ?: "") to section.guestList.orEmpty().map {
        when (it) {
            is GroupGuestItem -> it.guest?.name
            is AddGuestItem -> "+"
            else -> "?"
        }
    }
}

/** The rows of a guest picker's contact list, laid out; one row by the contact's name. */
fun Fragment.rows(): List<View> =
    requireView().findViewById<RecyclerView>(R.id.rvContacts).run {
        measure(0, 0); layout(0, 0, 1000, 2000)
        (0 until childCount).map { getChildAt(it) }
    }

fun Fragment.row(name: String) = rows().first { it.findViewById<TextView>(R.id.contactName)?.text == name }

/** The guest form's list, laid out so its rows exist. */
fun ManageGuestDialogFragment.list(): RecyclerView =
    requireView().findViewById<RecyclerView>(R.id.manage_guest_list).apply { measure(0, 0); layout(0, 0, 1000, 4000) }

/** Taps the guest form's save action. */
fun ManageGuestDialogFragment.save() =
    requireView().findViewById<MaterialToolbar>(R.id.manage_guest_toolbar).menu.performIdentifierAction(R.id.action_save, 0)
