package app.events.post

import app.network.errors.VendorsDirectoryAPISearchDirectoryException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class VendorsDirectorySearchDirectoryErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryAPISearchDirectoryException and passes it to
        // FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(VendorsDirectoryAPISearchDirectoryException(message))
    }
}
