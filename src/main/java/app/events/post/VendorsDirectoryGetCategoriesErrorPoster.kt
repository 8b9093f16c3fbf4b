package app.events.post

import app.network.errors.VendorsDirectoryAPIGetCategoriesException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class  VendorsDirectoryGetCategoriesErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryAPIGetCategoriesException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(VendorsDirectoryAPIGetCategoriesException(message))
    }
}
