package account

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import app.auth.RemoteAuthDataSourceImpl
import app.auth2.PasswordResetRepositoryImpl
import app.domain.DomainConfig
import app.domain.DomainConfigImpl
import auth.remote.RemoteAuthRepository
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordActivity
import net.wellavik.planner.multi.auth.activities.resetpassword.contract.ResetPasswordContract
import net.wellavik.stubs.server.AccountHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import presentation.ResetPasswordViewModel

@RunWith(RobolectricTestRunner::class)
class ResetPasswordScreenTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theResetMailIsSentAndTheAddressReturned() {
        server.state.createAccount("ana@example.com", "secret-pass", emptyMap())
        // What the app's DI modules (not compiled here) give this screen.
        loadKoinModules(module {
            single<DomainConfig> { DomainConfigImpl(server.url, server.url, server.url, server.url, get(), 0) }
            single<deeplink.DeepLinkTracker> {
                object : deeplink.DeepLinkTracker {
                    override val url: String? = null
                    override fun buildTrackingJavascript(reduced: String) = ""
                    override fun clear() = Unit
                    override fun setDeepLinkUrl(url: String?) = Unit
                    override fun setReferrer(referrer: String?) = Unit
                }
            }
            viewModel {
                ResetPasswordViewModel(PasswordResetRepositoryImpl(RemoteAuthRepository(RemoteAuthDataSourceImpl(get<HttpClient>(), server.url + "/app_users/") { true })))
            }
        })
        val contract = ResetPasswordContract()
        val intent = contract.createIntent(ApplicationProvider.getApplicationContext(), hashMapOf("origin" to "login"))
        val activity = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()

        activity.viewBinding.emailField.text = "Ana@Example.com"
        activity.viewBinding.submitButton.getChildAt(0).performClick()
        repeat(200) { if (shadowOf(activity).resultCode == Activity.RESULT_OK) return@repeat; Thread.sleep(10); ShadowLooper.idleMainLooper() }

        assertEquals(listOf("ana@example.com"), server.handler<AccountHandler>().passwordResets)
        assertEquals("ana@example.com", contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
    }
}
