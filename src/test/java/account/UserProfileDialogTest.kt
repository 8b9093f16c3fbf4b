package account

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.countdown.HomeScreenState
import app.ui.profile.UserProfileDialog
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.AccountHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import user.UserProvider
import java.time.Duration

/**
 * The edit profile dialog as home's header opens it (`UserProfileDialog.createDefault`): it loads
 * the user's profile from the stand-in's profile API into its form and saves the edits there.
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileDialogTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val account = server.state.createAccount("mia@example.com", "secret-pass", mapOf("name" to "mia"))
    private val profiles get() = server.handler<AccountHandler>().profiles
    private val saved = mutableListOf<Boolean>()

    @After
    fun tearDown() = stopKoin()

    private fun open(nameMinLength: Int): UserProfileDialog {
        GlobalContext.get().get<UserProvider>().currentUser().userId = account.id.toString()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return UserProfileDialog.createDefault(HomeScreenState(), nameMinLength, { saved += it })
            .also { it.showNow(activity.supportFragmentManager, "profile") }
    }

    private fun UserProfileDialog.field(id: Int) = requireView().findViewById<GPEditText>(id)

    private fun UserProfileDialog.save() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        requireView().findViewById<MaterialToolbar>(R.id.user_profile_toolbar).menu.performIdentifierAction(R.id.saveMenuItem, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun GPEditText.type(text: String) {
        inputView.setText(text)
    }

    @Test
    fun theFormShowsTheProfileAndSavesItsEdits() {
        profiles[account.id] = mutableMapOf("fullName" to "Mia", "role" to "1", "weddingDate" to "1700000000", "cityId" to "7")
        val dialog = open(nameMinLength = 3)
        waitUntil(300, 10) { dialog.field(R.id.user_profile_username).text == "mia" }
        assertEquals("Mia", dialog.field(R.id.user_profile_full_name).text)

        dialog.field(R.id.user_profile_full_name).type("Mia Lund")
        dialog.field(R.id.user_profile_partner_name).type("Ole")
        dialog.field(R.id.user_profile_guest_count).type("120")
        dialog.save()
        waitUntil(300, 10) { saved.isNotEmpty() }

        val fields = profiles.getValue(account.id)
        assertEquals("Mia Lund", fields["fullName"])
        assertEquals("Ole", fields["partnerName"])
        assertEquals("120", fields["guestCount"])
        assertEquals("7", fields["cityId"])
        assertEquals(listOf(true), saved)
        // The dialog closes once its save is through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(dialog.isAdded)
    }

    /** The system rebuilds the open dialog (as after a rotation): its save still checks the name and sends the edits. */
    @Test
    fun aRecreatedDialogStillSavesItsEdits() {
        profiles[account.id] = mutableMapOf("fullName" to "Mia", "role" to "1", "weddingDate" to "1700000000", "cityId" to "7")
        GlobalContext.get().get<UserProvider>().currentUser().userId = account.id.toString()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        UserProfileDialog.createDefault(HomeScreenState(), 3).showNow(controller.get().supportFragmentManager, "profile")
        val dialog = controller.recreate().get().supportFragmentManager.findFragmentByTag("profile") as UserProfileDialog
        waitUntil(300, 10) { dialog.field(R.id.user_profile_username).text == "mia" }

        dialog.field(R.id.user_profile_full_name).type("Mia Lund")
        dialog.save()

        waitUntil(300, 10) { profiles.getValue(account.id)["fullName"] == "Mia Lund" }
    }

    @Test
    fun anEstimatedCostWithCentsLeavesTheFormWorking() {
        profiles[account.id] = mutableMapOf("fullName" to "Mia", "role" to "1", "weddingDate" to "1700000000", "cityId" to "7")
        val dialog = open(nameMinLength = 3)
        waitUntil(300, 10) { dialog.field(R.id.user_profile_username).text == "mia" }

        dialog.field(R.id.user_profile_estimated_cost).type("\$12.50")
        dialog.field(R.id.user_profile_full_name).type("Mia Lund")
        dialog.save()
        waitUntil(300, 10) { saved.isNotEmpty() }

        assertEquals("Mia Lund", profiles.getValue(account.id)["fullName"])
        assertEquals(listOf(true), saved)
    }

    @Test
    fun aProfileWithoutARoleIsNotSavedAndTheRoleFieldSaysSo() {
        profiles[account.id] = mutableMapOf("fullName" to "Mia", "weddingDate" to "1700000000", "cityId" to "7")
        val dialog = open(nameMinLength = 3)
        waitUntil(300, 10) { dialog.field(R.id.user_profile_username).text == "mia" }

        dialog.field(R.id.user_profile_full_name).type("Mia Lund")
        dialog.save()

        assertTrue(dialog.requireView().findViewById<GPDropDown>(R.id.user_profile_role).error!!.isNotEmpty())
        assertNull(dialog.field(R.id.user_profile_username).error)
        assertEquals("Mia", profiles.getValue(account.id)["fullName"])
        assertTrue(saved.isEmpty())
    }
}
