package app.events.post

import app.network.errors.GuestlistAPIImportContactsException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GuestlistImportContactsErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPIImportContactsException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPIImportContactsException(message))
    }
}
