package app.events.post

import app.network.errors.VendorsDirectoryAPIGetFavouritesException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class VendorsDirectoryGetFavouritesErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryAPIGetFavouritesException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(VendorsDirectoryAPIGetFavouritesException(message))
    }
}
