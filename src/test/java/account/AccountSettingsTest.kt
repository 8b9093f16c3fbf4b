package account

import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.auth4.WebCookieStore
import app.data.repository.UserSettingsRepositoryImpl
import app.domain.DomainConfigImpl
import app.messages.viewmodel.MessagesViewState
import app.remote.user.RemoteUserSettingsDataSourceImpl
import app.usersettings.password.ChangePasswordUseCaseImpl
import app.usersettings.unlink.UnlinkAccountUseCaseImpl
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import deleteaccount.DeleteUserAccountUseCaseImpl
import java.lang.reflect.Proxy
import linkaccount.LinkAccountUseCaseImpl
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.planner.feature.user_settings.presentation.models.EmailEditState
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsState
import net.wellavik.stubs.server.AccountHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import password.CheckPasswordUseCaseImpl
import provider.UserProviderImpl
import user.email.EditEmailUseCaseImpl
import user.settings.ChangeUserCommunitySettingsUseCaseImpl
import user.settings2.UserSettingsUseCase
import usersettings.UserSettingsViewModelImpl

/** The account settings page's model on the app's own use cases, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val account = server.state.createAccount("ana@example.com", "secret-pass", mutableMapOf("access_token_fb" to "fb-1"))
    private val user = UserProviderImpl().apply { currentUser().userId = account.id.toString() }
    private val shared = MutableLiveData<Any>()

    private val viewModel = RemoteUserSettingsDataSourceImpl(GlobalContext.get().get<HttpClient>(), server.url + "/app_users/") { true }
        .let(::UserSettingsRepositoryImpl)
        .let { repo ->
            UserSettingsViewModelImpl(
                UserSettingsUseCase(repo), DeleteUserAccountUseCaseImpl(repo), ChangeUserCommunitySettingsUseCaseImpl(repo),
                LinkAccountUseCaseImpl(repo), EditEmailUseCaseImpl(repo), ChangePasswordUseCaseImpl(repo),
                UnlinkAccountUseCaseImpl(repo), CheckPasswordUseCaseImpl(), user,
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MessagesViewState::class.java)) { _, _, _ -> shared } as MessagesViewState,
                WebCookieStore(CookieManager.getInstance(), user), CookieManager.getInstance(),
                DomainConfigImpl(server.url, server.url, server.url, server.url, ApplicationProvider.getApplicationContext(), 0),
            )
        }
    private val states = mutableListOf<ViewState>().also { list -> viewModel.viewState.observeForever { list += it } }

    @After
    fun tearDown() = stopKoin()

    private fun awaitResult(): ViewState {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            states.lastOrNull()?.takeIf { it is ViewState.Content<*> || it is ViewState.Error }?.let { return it }
            Thread.sleep(10)
        }
        error("no result: $states")
    }

    @Test
    fun loadsTheSettingsAndChangesTheEmail() {
        viewModel.reloadSettings()
        assertEquals(SettingsState.Loaded, (awaitResult() as ViewState.Content<*>).value)
        assertEquals("ana@example.com", viewModel.settings!!.email)
        assertEquals(listOf(1), viewModel.settings!!.linkedAccounts!!.map { it.id })

        states.clear()
        viewModel.changeEmail("new@example.com")
        assertEquals(SettingsState.EmailChanged, (awaitResult() as ViewState.Content<*>).value)
        assertEquals("new@example.com", account.mail)
        assertEquals(account.id.toString(), user.currentUser().userId)
        assertTrue(CookieManager.getInstance().getCookie(server.url).contains("UC="))
    }

    @Test
    fun refusedChangesAndDeactivation() {
        viewModel.changePassword("short")
        assertTrue((awaitResult() as ViewState.Error).error is EmailEditState.Error)

        states.clear()
        viewModel.requestAccountDeletion("moving on", "secret-pass")
        assertEquals(SettingsState.AccountDeactivated, (awaitResult() as ViewState.Content<*>).value)
        assertEquals(listOf("ana@example.com" to "moving on"), server.handler<AccountHandler>().deactivations)
        assertEquals(null, server.state.account("ana@example.com"))
    }
}
