package app.events.post

import app.network.errors.VendorsDirectoryAPISearchDirectoryException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class VendorsDirectorySearchDirectoryErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryAPISearchDirectoryException and records it
        // with FirebaseCrashlytics.
        FirebaseCrashlytics.getInstance().recordException(VendorsDirectoryAPISearchDirectoryException(message))
    }
}
