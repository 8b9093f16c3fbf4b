package app.events.post

import app.network.errors.VendorsDirectoryAPIGetCategoriesException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class  VendorsDirectoryGetCategoriesErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryAPIGetCategoriesException and records it with FirebaseCrashlytics.
        FirebaseCrashlytics.getInstance().recordException(VendorsDirectoryAPIGetCategoriesException(message))
    }
}
