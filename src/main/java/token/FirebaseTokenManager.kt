package token

import app.auth.api.AuthApi

/**
 * The device's push token and what it rests on; bound in the launcher's module
 * (app.launcher.launcherModule), as the auth SDK module (sdk.di.SdkModule, not in the build) binds it.
 * `firebase.FirebaseTokenManager` and `push.FirebaseTokenManager` in the callers are this type.
 */
interface FirebaseTokenManager {

    /**
     * Whether Google Play services can be used on this device: the launcher fetches the remote
     * config and the push token only then.
     */
    fun isGooglePlayServicesAvailable(): Boolean

    /** Keeps a new push token and registers the device with it. */
    fun handleToken(token: String, authApi: AuthApi)
}
