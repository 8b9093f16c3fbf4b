package account

import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.base.NativeChatView
import app.domain.DomainConfig
import app.pusher.PusherUserManager
import chat.state.MessageFlags
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.TkwwWebView
import java.lang.reflect.Proxy
import login.dialog.LoginDialog
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.utils.WebViewLayoutManager
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.realtime.RealtimeClient
import net.wellavik.stubs.server.AccountHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import user.UserProvider
import user.state.UserStateManager

/**
 * The web login dialog and the login-state sync as the app's Koin start binds them. The main screen
 * (out of the build) gives the dialog its activity and the sync its realtime channel and native chat;
 * the test gives them as it would.
 */
@RunWith(RobolectricTestRunner::class)
class LoginStateTest {

    private val koin get() = GlobalContext.get()
    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private var chatCleared = 0

    @After
    fun tearDown() {
        WebViewLayoutManager.rootView = null
        stopKoin()
    }

    @Test
    fun theBoundLoginDialogOpensTheLoginPage() {
        loadKoinModules(module { single<() -> String>(named("experimentsProvider")) { { "" } } })
        giveDeviceId()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        WebViewLayoutManager.init(activity.findViewById(android.R.id.content))

        val dialog = koin.get<LoginDialog> { parametersOf(activity) }
        dialog.show({}, null)
        ShadowLooper.idleMainLooper()

        assertTrue(dialog.isShowing())
        val webView = ShadowDialog.getLatestDialog().findViewById<TkwwWebView>(R.id.login_web_view_web_view)
        assertEquals(koin.get<DomainConfig>().loginUrl, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aWebLoginBindsTheDeviceAndAWebLogoutUnbindsIt() {
        loadKoinModules(module {
            single { PusherUserManager("pusher/auth", "private-user-", "private-guest-", RealtimeClient.APP_KEY, "eu", "Authorization", "", MessageFlags::class.java) }
            single {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NativeChatView::class.java)) { _, method, _ ->
                    if (method.name == "clearNotifications") chatCleared++
                    null
                } as NativeChatView
            }
        })
        val accounts = server.handler<AccountHandler>()
        val device = AccountHandler.Device(1, "device-7").also { accounts.devices += it }
        val account = server.state.createAccount("eva@example.com", "secret-pass", emptyMap())
        val session = server.state.login(account)
        // The login page's answer leaves the session's cookies on the login URL.
        val loginUrl = koin.get<DomainConfig>().loginUrl
        session.cookies.forEach { (name, value) -> CookieManager.getInstance().setCookie(loginUrl, "$name=$value") }
        val user = koin.get<UserProvider>().currentUser().apply { deviceToken = device.token }
        val logins = mutableListOf<Boolean>().also { list -> koin.get<UserProvider>().loginEvents().value.subscribe { list += it } }
        val logouts = mutableListOf<Boolean>().also { list -> koin.get<UserProvider>().logoutEvents().value.subscribe { list += it } }
        val states = koin.get<UserStateManager>()

        // The main view model's call once the web login dialog reports a login.
        states.isLogged("true", fromLoginDialog = true)
        ShadowLooper.idleMainLooper()
        waitUntil(300, 10) { device.userId != null }

        assertEquals(account.id, device.userId)
        assertEquals(account.id.toString(), user.userId)
        assertEquals(session.uc, user.uc)
        assertTrue(user.isLogged)
        assertTrue(states.isStoredLogged())
        assertTrue(koin.get<PreferencesProvider>().getBoolean(key = "TutorialActivity\$Show"))
        assertEquals(listOf(true), logins)

        // The web reports the session gone.
        states.isLogged("false", fromLoginDialog = false)
        ShadowLooper.idleMainLooper()
        waitUntil(300, 10) { device.userId == null }

        assertEquals("0", user.userId)
        assertNull(user.uc)
        assertFalse(user.isLogged)
        assertFalse(states.isStoredLogged())
        assertEquals(1, chatCleared)
        assertEquals(listOf(true), logouts)
    }
}
