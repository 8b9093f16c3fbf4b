package net.wellavik.guests

import addguest.ui.AddGuestFragment
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.PlannerNavigationController
import app.guestlist.GuestListFragment
import app.guestlist.emailform.EmailFormBottomSheetDialog
import app.rsvp.invitations.RsvpEditOnlineInvitationsDialogFragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import core.tree
import guesttable.move.MoveTableDialog
import guest.selector.GuestSelectorDialog
import net.wellavik.launcher.R
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.stubs.server.GuestsHandler
import eventanalytics.EventAnalyticsDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import manageguest.ManageGuestDialogFragment
import pendingguests.PendingGuestsDialogFragment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GuestListScreenTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private val server by lazy { guestServer() }
    private val wedding by lazy { GuestsHandler.Event(server.newId(), "Wedding", trackMeals = false, seatingChart = true).also { server.events += it } }
    private val ana by lazy {
        val family = GuestsHandler.Group(server.newId(), "Family").also { server.groups += it }
        GuestsHandler.Guest(server.newId(), "Ana", "Doe", groupId = family.id).also { server.guests += it }
    }

    /** The guest list the router opens for the guests' link on the main screen (the wedding and Ana, of the family, on the stand-in). */
    private fun openGuestList(): GuestListFragment {
        wedding; ana
        FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("native_guestlist_enabled" to true)) }.fetchAndActivate()
        giveDeviceId()
        openMainFromLauncher().handleLaunchUrl("https://marriageplanner.example/tools/Guests/")
        val tabs = GlobalContext.get().get<PlannerNavigationController>()
        waitUntil { (tabs.currentScreen as? GuestListFragment)?.row("Ana Doe") != null }
        return tabs.currentScreen as GuestListFragment
    }

    private fun GuestListFragment.row(text: String): View? =
        requireView().findViewById<RecyclerView>(R.id.guest_list_recycler).apply { measure(0, 0); layout(0, 0, 1080, 4000) }.row(text)

    private fun RecyclerView.row(text: String): View? =
        tree().filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?.let { found -> generateSequence<View>(found) { it.parent as? View }.first { it.parent is RecyclerView } }

    private inline fun <reified T> GuestListFragment.opens(tap: () -> Unit) {
        tap()
        waitUntil { childFragmentManager.fragments.any { it is T } }
    }

    /** The guest form of the first add row (the family's), with the guest's details open. */
    private fun GuestListFragment.addGuestForm(): ManageGuestDialogFragment {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        opens<ManageGuestDialogFragment> { row("add_guest")!!.performClick() }
        val form = childFragmentManager.fragments.filterIsInstance<ManageGuestDialogFragment>().last()
        // The list updates off the main thread until the loaded form's events section shows.
        waitUntil { form.list().row("invite_to_events") != null }
        form.list().row("guest_details")!!.performClick()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        return form
    }

    @Test
    fun guestsAddedFromTheAddRowShowInTheList() {
        val home = openGuestList()
        for (name in listOf("Bea", "Carl")) {
            val form = home.addGuestForm()
            form.list().findViewById<TextView>(R.id.guest_information_name).text = name
            form.list().findViewById<TextView>(R.id.guest_information_last_name).text = "Doe"
            form.save()
            waitUntil { home.row("$name Doe") != null }
        }
    }

    @Test
    fun aGuestSavedWithNoNameShowsTheNameError() {
        val form = openGuestList().addGuestForm()
        form.save()
        ShadowLooper.idleMainLooper()
        assertTrue(form.list().findViewById<TextView>(R.id.guest_information_name_error).isShown)
        assertEquals(listOf("Ana"), server.guests.map { it.name })
    }

    @Test
    fun listsTheGuestsAndItsRowsAndMenuOpenTheirScreens() {
        server.pending += GuestsHandler.PendingGuest(server.newId(), "Cleo", "Poe", "cleo@example.com")
        server.emailConfirmed = true
        val home = openGuestList()

        home.opens<EventAnalyticsDialogFragment> { home.row("guests")!!.performClick() }
        home.opens<PendingGuestsDialogFragment> { home.row("Guests to review")!!.performClick() }
        home.opens<AddGuestFragment> { home.row("Wedding")!!.performClick() }
        home.opens<ManageGuestDialogFragment> { home.row("add_guest")!!.performClick() }
        val menu = home.requireView().findViewById<MaterialToolbar>(R.id.guest_list_toolbar).menu
        home.opens<EmailFormBottomSheetDialog> { menu.performIdentifierAction(R.id.guest_list_request_rsvp, 0) }
        home.opens<RsvpEditOnlineInvitationsDialogFragment> { menu.performIdentifierAction(R.id.guest_list_send_invitation, 0) }
    }

    @Test
    fun aGuestTickedOnTheSeatingChartMovesToATable() {
        val table = GuestsHandler.Table(server.newId(), wedding.id, "Main table", "round", 8, null).also { server.tables += it }
        ana.status[wedding.id] = 1
        val home = openGuestList()

        home.row("Seating chart")!!.performClick()
        waitUntil { home.row("Main table") != null }
        home.opens<GuestSelectorDialog> { home.row("Ana Doe")!!.findViewById<View>(R.id.checkbox).performClick() }
        val selector = home.childFragmentManager.fragments.filterIsInstance<GuestSelectorDialog>().single()
        waitUntil { selector.view != null }
        // The selector's menu: move, then delete.
        home.opens<MoveTableDialog> { selector.requireView().findViewById<GridLayout>(R.id.grid).getChildAt(0).performClick() }
        val move = home.childFragmentManager.fragments.filterIsInstance<MoveTableDialog>().single()
        val list = { move.requireView().findViewById<RecyclerView>(R.id.move_table_list).apply { measure(0, 0); layout(0, 0, 1000, 2000) } }
        waitUntil { list().childCount > 1 }
        list().getChildAt(1).performClick()
        waitUntil { ana.table[wedding.id] != null }
        assertEquals(table.id, ana.table[wedding.id])
    }
}
