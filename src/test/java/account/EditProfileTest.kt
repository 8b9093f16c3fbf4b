package account

import androidx.test.core.app.ApplicationProvider
import app.editprofile.state.EditProfileError
import app.editprofile.state.EditProfileState
import app.editprofile2.EditProfileViewModelImplV2
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import user.UserProvider

/**
 * Edit user profile (v2): the view model as the app's Koin start binds it, against the stand-in's
 * profile API. Its dialog (`UserProfileDialog`, `UserProfileDialogTest`) loads on open and saves on the
 * toolbar's save item; the test calls the view model as the dialog does.
 */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val koin get() = GlobalContext.get()
    private val account = server.state.createAccount("mia@example.com", "secret-pass", mapOf("name" to "mia"))
    private val viewModel by lazy { koin.get<EditProfileViewModelImplV2>() }
    private val states = mutableListOf<ViewState>()

    @After
    fun tearDown() = stopKoin()

    private fun signIn(userId: String) {
        koin.get<UserProvider>().currentUser().userId = userId
    }

    private fun await(): Any? {
        waitUntil(300, 10) { states.lastOrNull().let { it is ViewState.Content<*> || it is ViewState.Error } }
        return states.last().let { (it as? ViewState.Content<*>)?.value ?: (it as ViewState.Error).error }
    }

    @Test
    fun theProfileLoadsAndItsEditsAreSaved() {
        signIn(account.id.toString())
        viewModel.getViewState().observeForever { states += it }

        viewModel.loadUserProfile()
        assertEquals(EditProfileState.Loaded, await())
        assertEquals("mia", viewModel.getUserProfile()!!.username)

        states.clear()
        viewModel.saveUserProfile(SaveUserProfileV2Input(fullName = "Mia Lund", partnerName = "Ole", guestCount = "120", cityId = 7))
        assertEquals(EditProfileState.Saved, await())

        states.clear()
        viewModel.loadUserProfile()
        assertEquals(EditProfileState.Loaded, await())
        val profile = viewModel.getUserProfile()!!
        assertEquals("Mia Lund", profile.fullName)
        assertEquals("Ole", profile.partner!!.name)
        assertEquals(120, profile.guestCount)
        assertEquals(7, profile.cityId)
    }

    @Test
    fun aFailedSaveKeepsItsFieldsForTheRetry() {
        signIn("999")
        viewModel.getViewState().observeForever { states += it }

        viewModel.saveUserProfile(SaveUserProfileV2Input(fullName = "Mia Lund"))
        assertEquals(EditProfileError.SaveError, await())

        // The error view's retry repeats the save with the same fields.
        signIn(account.id.toString())
        states.clear()
        viewModel.onRetry()
        assertEquals(EditProfileState.Saved, await())
        assertEquals("Mia Lund", server.handler<net.wellavik.stubs.server.AccountHandler>().profiles[account.id]!!["fullName"])
    }
}
