package net.wellavik.push

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ui.backdialog.BackPressDialogFragment
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.planner.feature.user_settings.presentation.views.UserSettingCellView
import net.wellavik.stubs.server.PushHandler
import notifications.settings.NotificationsSettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import user.UserProvider

/** The notification settings screen: the signed-in user's e-mail and push switches, saved on the server. */
@RunWith(RobolectricTestRunner::class)
class NotificationsSettingsTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheUsersSettingsAndSavesAToggledSwitch() {
        val account = server.state.createAccount("eva@example.com", "secret-pass", mutableMapOf())
        val flags = server.handler<PushHandler>().notificationFlags
        flags[account.id] = mutableMapOf("email.canReceiveOffersEmail" to false)
        GlobalContext.get().get<UserProvider>().currentUser().userId = account.id.toString()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Wellavik) }
        val screen = NotificationsSettingsFragment.newInstance("Notifications")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val view = screen.requireView()
        fun cell(id: Int) = view.findViewById<UserSettingCellView>(id)
        waitUntil(1000, 20) { view.findViewById<View>(R.id.notificationsLayout).visibility == View.VISIBLE }
        assertEquals("eva@example.com", view.findViewById<TextView>(R.id.tvMail).text.toString())
        assertFalse(cell(R.id.sOffers).checked)
        assertTrue(cell(R.id.sNewletters).checked)
        assertTrue(cell(R.id.sQuotedPush).checked)

        // Switching the push for quotes off saves the push flag; the e-mail one stays on.
        cell(R.id.sQuotedPush).checked = false
        waitUntil(300, 20) { flags[account.id]?.get("push.canReceiveDiscussionQuotedEmail") == false }
        assertTrue(flags[account.id]?.get("email.canReceiveDiscussionQuotedEmail") != false)
        assertFalse(flags[account.id]?.get("email.canReceiveOffersEmail")!!)
    }

    @Test
    fun aRecreatedScreenKeepsItsTitleInItsDialog() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val dialog = BackPressDialogFragment().apply { showNow(controller.get().supportFragmentManager, "dialog") }
        dialog.childFragmentManager.beginTransaction()
            .add(R.id.back_press_fragment_container, NotificationsSettingsFragment.newInstance("Notifications")).commitNow()
        controller.recreate()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("dialog")!!
        waitUntil(300, 10) { restored.view?.findViewById<Toolbar>(R.id.back_press_toolbar)?.title?.toString() == "Notifications" }
    }
}
