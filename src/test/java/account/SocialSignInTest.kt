package account

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {

    @After
    fun tearDown() = stopKoin()

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val koin get() = GlobalContext.get()
    private val callbacks get() = koin.get<CallbackManager>()

    @Test
    fun facebookLoginEndsWithTheTokenOfTheAccountPicked() {
        val facebook = koin.get<FacebookManager> { parametersOf(activity) }
        val login = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { facebook.login() }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginManager.ACTION_LOGIN, started.intent.action)

        callbacks.onActivityResult(started.requestCode, Activity.RESULT_OK, LoginManager.resultIntent("fb-token", "42", "Ana", "ana@example.com"))
        assertEquals("fb-token", runBlocking { login.await() }!!.token)

        val profile = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { facebook.getUserInfo(com.facebook.AccessToken.getCurrentAccessToken()) }
        ShadowLooper.idleMainLooper()
        val info = runBlocking { profile.await() }!!
        assertEquals("ana@example.com", info.email)
        assertEquals("fb-token", info.accessToken)
    }

    @Test
    fun facebookLoginCancelled() {
        val facebook = koin.get<FacebookManager> { parametersOf(activity) }
        val login = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { runCatching { facebook.login() } }
        callbacks.onActivityResult(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        assertTrue(runBlocking { login.await() }.exceptionOrNull() is FacebookManagerError.Canceled)
    }

    @Test
    fun googleSignInGivesTheIdTokenOrACancel() {
        val google = koin.get<GoogleManager> { parametersOf(activity) }
        val signIn = google.login().test()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1000, started.requestCode)
        callbacks.onActivityResult(1000, Activity.RESULT_OK, GoogleSignIn.resultIntent("7", "id-token", "bo@example.com", "Bo", "Lind"))
        ShadowLooper.idleMainLooper()
        val user = (signIn.values().single() as Success).value
        assertEquals("id-token", user.accessToken)
        assertEquals("Bo", user.name)

        val cancelled = google.login().test()
        callbacks.onActivityResult(1000, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals(GoogleManagerError.Canceled.Login, (cancelled.values().single() as Failure).error)
    }
}
