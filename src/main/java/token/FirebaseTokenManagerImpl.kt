package token

import android.content.Context
import android.content.pm.PackageManager

/** The device-token handler as the launcher uses it: whether Play services can be used here. */
class FirebaseTokenManagerImpl(private val context: Context) : FirebaseTokenManager {

    override fun isGooglePlayServicesAvailable(): Boolean = try {
        context.packageManager.getApplicationInfo("com.google.android.gms", 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
