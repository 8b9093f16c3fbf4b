package token

import android.content.Context
import android.content.pm.PackageManager
import app.auth.api.AuthApi
import com.bravatec.android.lib.android.classes.customerUserId
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The device-token handler: whether Play services can be used here, and a new push token kept
 * under [tokenKey] (the heartbeat and session reports read it there) and registered with the API.
 */
class FirebaseTokenManagerImpl(
    private val context: Context,
    private val labelName: String = "8.30.0",
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    private val preferences: PreferencesProvider,
    private val tokenKey: String,
) : FirebaseTokenManager {

    override fun isGooglePlayServicesAvailable(): Boolean = try {
        context.packageManager.getApplicationInfo("com.google.android.gms", 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    override fun handleToken(token: String, authApi: AuthApi) {
        preferences.putString(key = tokenKey, value = token)
        scope.launch {
            try {
                authApi.registerDevice(token, labelName, context.customerUserId())
            } catch (e: Throwable) {
                Timber.tag("DEVICE_TOKEN").d("register failed")
            }
        }
    }
}
