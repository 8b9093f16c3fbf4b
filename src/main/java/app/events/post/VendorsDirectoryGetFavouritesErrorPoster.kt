package app.events.post

import app.network.errors.VendorsDirectoryAPIGetFavouritesException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class VendorsDirectoryGetFavouritesErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryAPIGetFavouritesException and records it with FirebaseCrashlytics.
        FirebaseCrashlytics.getInstance().recordException(VendorsDirectoryAPIGetFavouritesException(message))
    }
}
