package account

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.account.email.UserSettingsFragment
import app.ui.backdialog.BackPressDialogFragment
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.AccountHandler
import net.wellavik.stubs.server.Account
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import user.UserProvider

/** The account settings page in its back-press dialog, on the app's Koin graph and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsScreenTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val account = server.state.createAccount("ana@example.com", "secret-pass", emptyMap())
    private var deactivated = false

    private var screen: ActivityController<AppCompatActivity>? = null

    /** The page goes with its activity, so no late answer reaches it after the test. */
    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
        stopKoin()
    }

    private fun openSettings(account: Account = this.account): Fragment {
        // Switches that show "on" at load report the change to the server and reload the page:
        // the accounts start with both off, so nothing runs beside each test's own steps.
        account.fields.putIfAbsent(MASSIVE_WALL, "false")
        account.fields.putIfAbsent(PUBLIC_COMMUNITY, "false")
        GlobalContext.get().get<UserProvider>().currentUser().userId = account.id.toString()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { screen = it }.get()
        val dialog = BackPressDialogFragment()
        dialog.showNow(activity.supportFragmentManager, "account")
        val page = UserSettingsFragment.newInstance("Account") { deactivated = true }
        dialog.childFragmentManager.beginTransaction().add(dialog.contentView!!.id, page).commitNow()
        waitUntil(300, 10) { page.requireView().findViewById<TextView>(R.id.user_settings_email).text == account.mail }
        return page
    }

    private fun Fragment.openSheet(button: Int): DialogFragment {
        requireView().findViewById<View>(button).performClick()
        childFragmentManager.executePendingTransactions()
        return childFragmentManager.fragments.last() as DialogFragment
    }

    private fun DialogFragment.field(id: Int) = requireView().findViewById<GPEditText>(id)

    /** The toolbar's menu takes one tap a second: the clock moves on before each. */
    private fun DialogFragment.confirm(item: Int) =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)).let { requireView() }.findViewWithTag<MaterialToolbar>("toolbar").menu.performIdentifierAction(item, 0)

    @Test
    fun changesTheEmail() {
        val page = openSettings()
        val sheet = page.openSheet(R.id.user_settings_change_email)
        sheet.field(R.id.email_edit_email).text = "not-a-mail"
        sheet.confirm(R.id.action_confirm)
        assertEquals("email_edit_invalid_error", sheet.field(R.id.email_edit_email).error)

        sheet.field(R.id.email_edit_email).text = "new@example.com"
        sheet.confirm(R.id.action_confirm)
        waitUntil(300, 10) { page.requireView().findViewById<TextView>(R.id.user_settings_email).text == "new@example.com" }
        assertEquals("new@example.com", account.mail)
        assertTrue(!sheet.isAdded)
        page.letToastRunOut()
    }

    /** The page's success toast is shown, then fades out (the toast queue is process-wide). */
    private fun Fragment.letToastRunOut() {
        val toasts = requireView().findViewById<ViewGroup>(R.id.user_settings_toast_container)
        assertEquals(1, toasts.childCount)
        repeat(80) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(0, toasts.childCount)
    }

    @Test
    fun changesThePasswordOnlyWhenBothFieldsMatch() {
        val page = openSettings()
        val sheet = page.openSheet(R.id.user_settings_change_password)
        sheet.field(R.id.change_password_password).text = "new-secret-1"
        sheet.field(R.id.change_password_repeat).text = "new-secret-2"
        sheet.confirm(R.id.action_save)
        assertEquals("passwords_do_not_match", sheet.field(R.id.change_password_repeat).error)

        sheet.field(R.id.change_password_repeat).text = "new-secret-1"
        sheet.confirm(R.id.action_save)
        waitUntil(300, 10) { !sheet.isAdded }
        assertEquals("new-secret-1", account.password)
        page.letToastRunOut()
    }

    /** Runs the main looper with its clock moving (the list lays out on frames) until [done]. */
    private fun runFramesUntil(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun switchesCommunityMessagesAndUnlinksAnAccount() {
        val linked = server.state.createAccount(
            "leo@example.com", "secret-pass",
            mutableMapOf("access_token_fb" to "fb-1", MASSIVE_WALL to "false", PUBLIC_COMMUNITY to "false"),
        )
        val view = openSettings(linked).requireView()
        val accounts = view.findViewById<RecyclerView>(R.id.user_settings_linked_accounts)
        val firstList = accounts.adapter

        view.findViewById<View>(R.id.user_settings_massive_wall).findViewById<SwitchCompat>(R.id.user_setting_cell_toggle).performClick()
        waitUntil(300, 10) { linked.fields[MASSIVE_WALL] == "true" }
        // The change reloads the page: the list is used once the reload's own list shows, so no
        // load is still running when the unlink's reload starts.
        runFramesUntil { accounts.adapter !== firstList && accounts.childCount == 1 }
        assertEquals("false", linked.fields[PUBLIC_COMMUNITY])

        accounts.getChildAt(0).findViewById<View>(R.id.account_item_unlink).performClick()
        runFramesUntil { accounts.adapter?.itemCount == 0 }
        assertEquals(null, linked.fields["access_token_fb"])
        assertEquals("no error toast", 0, view.findViewById<ViewGroup>(R.id.user_settings_toast_container).childCount)
    }

    @Test
    fun linksAnEmailAndShowsTheRequestPending() {
        val page = openSettings()
        val sheet = page.openSheet(R.id.user_settings_add_account)
        sheet.field(R.id.link_email_input).text = "ana.work@example.com"
        sheet.confirm(R.id.action_save)

        waitUntil(300, 10) { !sheet.isAdded }
        assertEquals("ana.work@example.com", account.mail)
        assertTrue(page.requireView().findViewById<View>(R.id.user_settings_request_status).isShown)
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.user_settings_add_account).visibility)
    }

    @Test
    fun deactivatesTheAccount() {
        val page = openSettings()
        val sheet = page.openSheet(R.id.user_settings_deactivate)
        val submit = sheet.requireView().findViewById<GPButton>(R.id.deactivate_account_submit)
        sheet.field(R.id.deactivate_account_first).text = "moving on"
        assertTrue(!submit.componentEnabled)
        sheet.field(R.id.deactivate_account_second).text = "secret-pass"
        assertTrue(submit.componentEnabled)

        submit.getChildAt(0).performClick()
        waitUntil(300, 10) { deactivated }
        assertEquals(listOf("ana@example.com" to "moving on"), server.handler<AccountHandler>().deactivations)
    }

    private companion object {
        const val MASSIVE_WALL = "canReceiveMassiveWallMessages"
        const val PUBLIC_COMMUNITY = "canReceiveMessagesFromPublicCommunity"
    }
}
