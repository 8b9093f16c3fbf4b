package account

import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import app.auth4.WebCookieStore
import app.session.SharedPrefsSessionStore
import app.session2.AppSession
import app.webview2.DefaultUserAgentManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.core.core_domain_user.managers.Cookies
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import provider.UserProviderImpl
import session.SessionTracker

@RunWith(RobolectricTestRunner::class)
class AccountServicesTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun sessionsAreCountedAndTheInstallIsRecordedOnce() {
        val store = SharedPrefsSessionStore(context)
        SessionTracker(AppSession("1.0", store)).apply { start(); stop() }
        val installedAt = store.getAppInstallTimestamp()!!
        val session = AppSession("1.1", store)
        session.start()

        assertEquals(2, session.getElapsedMillis())
        assertEquals(installedAt, session.getEndTime())
        assertFalse(store.isVersionChanged("1.1"))
        assertEquals(null, session.getLastTime())
        session.reset()
        assertTrue(session.getLastTime()!! >= installedAt)
    }

    @Test
    fun userAgentIsTaggedOnceWithTheAppsFields() {
        val preferences = GlobalContext.get().get<PreferencesProvider>()
        preferences.putString(key = "geo", value = "2507")
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-9")
        val manager = DefaultUserAgentManager(preferences, {}, "geo")

        val agent = manager.buildUserAgent(context, "Mozilla/5.0##Android|0.9|14|old||1|4g##", "wifi")

        assertTrue(agent.startsWith("Mozilla/5.0##Android|"))
        assertTrue(agent.endsWith("|device-9||2507|wifi##"))
        assertEquals(1, Regex("##Android\\|").findAll(agent).count())
    }

    @Test
    fun loginStateComesFromTheSessionCookies() {
        val user = UserProviderImpl()
        val store = WebCookieStore(CookieManager.getInstance(), user)
        val url = "https://www.example.com"
        assertFalse(store.getAuthStatus(url).isLoggedFromCookies)

        store.setCookiesFromUser(url, "example.com", Cookies("php-1", "uc-1", "at-1", "rt-1", "7", "user"))
        store.updateUserFromCookies(CookieManager.getInstance().getCookie(url), user.currentUser())

        assertTrue(store.getAuthStatus(url).isLoggedFromCookies)
        assertEquals("7", store.getUserId(url))
        assertEquals("uc-1", user.currentUser().uc)
    }

    @Test
    fun sessionCookieValuesKeepTheirPadding() {
        val user = UserProviderImpl()
        val store = WebCookieStore(CookieManager.getInstance(), user)
        val url = "https://www.example.com"
        store.setCookiesFromUser(url, "example.com", Cookies("php-1", "dWM=", "YXQ=", "cnQ=", "7", "user"))

        assertTrue(store.getSessionCookies(url).contains("tkww-access-token=YXQ=;"))
        store.updateUserFromCookies(CookieManager.getInstance().getCookie(url), user.currentUser())
        assertEquals("dWM=", user.currentUser().uc)
    }
}
