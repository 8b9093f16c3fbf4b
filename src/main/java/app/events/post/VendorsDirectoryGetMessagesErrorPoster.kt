package app.events.post

import app.network.errors.VendorsDirectoryAPIGetMessagesException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class VendorsDirectoryGetMessagesErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryAPIGetMessagesException and records it with FirebaseCrashlytics.
        FirebaseCrashlytics.getInstance().recordException(VendorsDirectoryAPIGetMessagesException(message))
    }
}
