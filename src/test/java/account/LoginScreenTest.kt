package account

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.auth.RemoteAuthDataSourceImpl
import app.authentication.AuthenticateUserUseCaseImpl
import app.domain.DomainConfig
import app.domain.DomainConfigImpl
import app.login.LoginViewModelImpl
import auth.login.LoginFragment
import auth.remote.RemoteAuthRepository
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.TestWellavikApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import password.CheckPasswordUseCaseImpl

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server

    @After
    fun tearDown() = stopKoin()

    @Test
    fun emailLoginReturnsTheSessionCookies() {
        val account = server.state.createAccount("ana@example.com", "secret-pass", emptyMap())
        // What the app's DI modules (not compiled here) give the login screen.
        loadKoinModules(module {
            single<DomainConfig> { DomainConfigImpl(server.url, server.url, server.url, server.url, get(), 0) }
            single(named("isFacebookLoginEnabled")) { true }
            single<deeplink.DeepLinkTracker> {
                object : deeplink.DeepLinkTracker {
                    override val url: String? = null
                    override fun buildTrackingJavascript(reduced: String) = ""
                    override fun clear() = Unit
                    override fun setDeepLinkUrl(url: String?) = Unit
                    override fun setReferrer(referrer: String?) = Unit
                }
            }
            viewModel { (facebook: com.bravatec.android.lib.oauth.managers.facebook.FacebookManager, google: com.bravatec.android.lib.oauth.managers.google.GoogleManager) ->
                val auth = RemoteAuthRepository(RemoteAuthDataSourceImpl(get<HttpClient>(), server.url + "/app_users/") { true })
                LoginViewModelImpl(facebook, google, AuthenticateUserUseCaseImpl(auth), CheckPasswordUseCaseImpl(), "ua", get())
            }
        })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = LoginFragment.create("home", null) { _, _ -> }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val form = fragment.view!!

        form.findViewById<com.bravatec.android.lib.design_system.views.gpedittext.GPEditText>(net.wellavik.launcher.R.id.nameField).text = "Ana@example.com"
        form.findViewById<com.bravatec.android.lib.design_system.views.gpedittext.GPEditText>(net.wellavik.launcher.R.id.secondField).text = "secret-pass"
        form.findViewById<android.view.ViewGroup>(net.wellavik.launcher.R.id.actionButton).getChildAt(0).performClick()
        repeat(200) { if (activity.isFinishing) return@repeat; Thread.sleep(10); ShadowLooper.idleMainLooper() }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        @Suppress("DEPRECATION")
        val cookies = shadowOf(activity).resultIntent.getSerializableExtra("resultAuthCookies") as Cookies
        assertEquals(account.id.toString(), cookies.userId)
    }
}
