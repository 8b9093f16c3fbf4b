package token

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** The device-token handler as the launcher uses it: whether Play services can be used here. */
class FirebaseTokenManagerImpl(private val context: Context) : FirebaseTokenManager {

    override fun isGooglePlayServicesAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
