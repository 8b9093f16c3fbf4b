package account

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.auth.RemoteAuthDataSourceImpl
import app.auth.api.AuthApiImpl
import app.auth2.PasswordResetRepositoryImpl
import app.authentication.AuthenticateUserUseCaseImpl
import app.loginstate.LoginError
import app.loginstate.LoginOutcome
import app.login.LoginViewModelImpl
import auth.remote.RemoteAuthRepository
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import domain.ResetPasswordError
import kotlinx.coroutines.runBlocking
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordResult
import net.wellavik.stubs.server.AccountHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import password.CheckPasswordUseCaseImpl
import presentation.ResetPasswordViewModel

/** The account API as the app's own classes call it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountApiTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val httpClient = GlobalContext.get().get<HttpClient>()
    private val apiUrl = server.url + "/app_users/"
    private val authRepository = RemoteAuthRepository(RemoteAuthDataSourceImpl(httpClient, apiUrl) { true })

    @After
    fun tearDown() = stopKoin()

    /** Runs the app's Rx work (io thread, then the main looper) until [done]. */
    private fun settle(done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(10); ShadowLooper.idleMainLooper() }
    }

    private fun loginViewModel(): LoginViewModelImpl {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val koin = GlobalContext.get()
        return LoginViewModelImpl(
            koin.get<FacebookManager> { parametersOf(activity) }, koin.get<GoogleManager> { parametersOf(activity) },
            AuthenticateUserUseCaseImpl(authRepository), CheckPasswordUseCaseImpl(), "ua", koin.get(),
        )
    }

    @Test
    fun emailLoginGivesTheSessionCookies() {
        val account = server.state.createAccount("ana@example.com", "secret-pass", emptyMap())
        val viewModel = loginViewModel()
        val states = mutableListOf<ViewState>()
        viewModel.viewState.observeForever { states += it }

        viewModel.loginWithEmail("ana@example.com", "secret-pass", "home")
        settle { states.lastOrNull()?.let { (it as? ViewState.Content<*>)?.value is LoginOutcome.SessionOutcome } == true }

        val session = ((states.last() as ViewState.Content<*>).value as LoginOutcome.SessionOutcome).session
        assertEquals(account.id.toString(), session.userId)
        assertTrue(server.log.any { it.startsWith("POST /app_users/auth/signin -> 200") })
    }

    @Test
    fun refusedAndInvalidLogins() {
        server.state.createAccount("ana@example.com", "secret-pass", emptyMap())
        val viewModel = loginViewModel()
        val states = mutableListOf<ViewState>()
        viewModel.viewState.observeForever { states += it }

        viewModel.loginWithEmail("not-a-mail", "", null)
        ShadowLooper.idleMainLooper()
        assertEquals(2, (states.last() as ViewState.MultipleErrors).errors.size)

        viewModel.loginWithEmail("ana@example.com", "wrong-pass", null)
        settle { states.last() is ViewState.Error }
        assertTrue((states.last() as ViewState.Error).error is LoginError.GenericAlertError)
    }

    @Test
    fun resetPasswordSendsTheMailOnlyForAnAccount() {
        server.state.createAccount("ana@example.com", "secret-pass", emptyMap())
        val viewModel = ResetPasswordViewModel(PasswordResetRepositoryImpl(authRepository))
        val states = mutableListOf<ViewState>()
        viewModel.viewState().observeForever { states += it }

        viewModel.submitEmail("nobody")
        assertTrue((states.last() as ViewState.Error).error is ResetPasswordError.InvalidEmail)

        viewModel.submitEmail("ghost@example.com")
        settle { states.last() !is ViewState.Loading }
        assertTrue((states.last() as ViewState.Error).error is ResetPasswordError.UnknownEmail)

        viewModel.submitEmail("ana@example.com")
        settle { states.last() !is ViewState.Loading }
        assertEquals("ana@example.com", ((states.last() as ViewState.Content<*>).value as ResetPasswordResult.Success).email)
        assertEquals(listOf("ana@example.com"), server.handler<AccountHandler>().passwordResets)
    }

    @Test
    fun deviceIsRegisteredAndBoundToTheUser() = runBlocking {
        val account = server.state.createAccount("ana@example.com", "secret-pass", emptyMap())
        val api = AuthApiImpl(httpClient, apiUrl).authApi

        val registered = api.registerDevice("device-1", "8.30.0", "custom-1").result!!
        api.bindUser(account.id, "device-1")
        api.trackAppSession("device-1", "8.30.0", "vendor-1", 0, "Android", "15", "Google", "Pixel", 0, 1L, 2L)

        val device = server.handler<AccountHandler>().device("device-1")!!
        assertEquals(registered.id, device.id)
        assertEquals(account.id, device.userId)
        assertEquals("1", device.sessions.single()["init_session_ts"])
        api.unbindUser("device-1")
        assertEquals(null, device.userId)
    }
}
