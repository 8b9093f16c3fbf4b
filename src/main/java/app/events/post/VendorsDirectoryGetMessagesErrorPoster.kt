package app.events.post

import app.network.errors.VendorsDirectoryAPIGetMessagesException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class VendorsDirectoryGetMessagesErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryAPIGetMessagesException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(VendorsDirectoryAPIGetMessagesException(message))
    }
}
