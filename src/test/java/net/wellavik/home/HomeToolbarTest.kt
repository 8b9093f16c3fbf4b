package net.wellavik.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.launcher.R
import net.wellavik.planner.multi.home.presentation.views.HomeScreenToolbar
import accessibility.HomeScreenEditDialog
import android.os.Looper
import app.navigation.PlannerNavigationController
import app.di.factories.HomeScreenFragment
import app.profile.dialog.ProfileMenuDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.launcher.shell.waitUntil
import org.junit.After
import org.junit.Assert.assertNotNull
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import wedding.profile.CoupleProfileSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The card-based home screen's toolbar (app/di/factories/HomeScreenFragment.kt binds it). */
@RunWith(RobolectricTestRunner::class)
class HomeToolbarTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun toolbarNamesTheCoupleByFirstNamesAndSwapsToSignInButtonsWhenSignedOut() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val toolbar = HomeScreenToolbar(activity)
        var opened = ""
        fun bind(title: String?, user: String?, partner: String?, unread: Int) = toolbar.bindContent(
            title, user, partner, "12 June 2030", "Our website", null, null, unread,
            { opened += "names" }, null, { opened += "website" }, null, null,
        )
        fun text(id: Int) = toolbar.findViewById<TextView>(id).text.toString()

        // A custom title shows only with both names; otherwise each name by its first word.
        bind("The Big Day", "Ana Maria", "Luis", 3)
        assertEquals("The Big Day", text(R.id.home_toolbar_names))
        assertEquals("3" to View.VISIBLE, text(R.id.home_toolbar_messages_count) to toolbar.findViewById<View>(R.id.home_toolbar_messages_count).visibility)
        bind("The Big Day", "Ana Maria", null, 0)
        assertEquals("Ana & ${activity.getString(R.string.defaultPartnerName)}", text(R.id.home_toolbar_names))
        assertEquals(View.GONE, toolbar.findViewById<View>(R.id.home_toolbar_messages_count).visibility)
        toolbar.findViewById<View>(R.id.home_toolbar_website).performClick()
        assertEquals("website", opened)

        var signIn = 0
        toolbar.setLogInAndSignUpListeners({ signIn++ }, { signIn += 10 })
        assertEquals(null, toolbar.findViewById<View>(R.id.home_toolbar_names))
        toolbar.findViewById<View>(R.id.logged_out_toolbar_sign_up).performClick()
        assertEquals(10, signIn)
    }

    /** The card-based home's toolbar shows the couple's title (both names known), their date and the days to go. */
    @Test
    fun theHomesToolbarShowsTheCoupleTheirDateAndTheDaysToGo() {
        giveDeviceId()
        val home = androidx.test.core.app.ApplicationProvider.getApplicationContext<net.wellavik.launcher.TestWellavikApplication>().server.handler<net.wellavik.stubs.server.HomeHandler>()
        home.wedding.apply { title = "Our wedding"; owner = "Ana"; partner = "Luis"; weddingDate = System.currentTimeMillis() / 1000 + 45 * 86_400 + 3_600 }
        val main = openMainFromLauncher()
        FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("native_homescreen_v2" to true)) }.fetchAndActivate()
        val tabs = GlobalContext.get().get<PlannerNavigationController>()
        main.selectTab(0, false)
        fun text(id: Int) = (tabs.currentScreen as? HomeScreenFragment)?.view?.findViewById<TextView>(id)?.text?.toString()
        waitUntil { text(R.id.home_toolbar_names) == "Our wedding" }
        val date = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(java.util.Date(home.wedding.weddingDate!! * 1000))
        assertEquals(date, text(R.id.home_toolbar_date))
        assertEquals("45 ", text(R.id.home_toolbar_website)!!.take(3))
    }

    /** On the main screen's card-based home, the toolbar's avatar opens the profile menu, the names the couple's sheet, the date the profile edit. */
    @Test
    fun theHomesToolbarOpensTheProfileMenuTheCouplesSheetAndTheProfileEdit() {
        giveDeviceId()
        val main = openMainFromLauncher()
        FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("native_homescreen_v2" to true)) }.fetchAndActivate()
        val tabs = GlobalContext.get().get<PlannerNavigationController>()
        main.selectTab(0, false)
        waitUntil { (tabs.currentScreen as? HomeScreenFragment)?.view?.findViewById<View>(R.id.home_toolbar_avatar) != null }
        val home = tabs.currentScreen as HomeScreenFragment
        fun tap(id: Int) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            home.requireView().findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        tap(R.id.home_toolbar_avatar)
        assertNotNull(home.childFragmentManager.findFragmentByTag(ProfileMenuDialog::class.java.name))
        tap(R.id.home_toolbar_names)
        assertNotNull(main.supportFragmentManager.findFragmentByTag(CoupleProfileSheet::class.java.simpleName))
        tap(R.id.home_toolbar_date)
        assertNotNull(home.childFragmentManager.findFragmentByTag(HomeScreenEditDialog::class.java.name))
    }
}
