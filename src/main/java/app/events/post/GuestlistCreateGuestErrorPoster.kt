package app.events.post

import app.network.errors.GuestlistAPICreateGuestException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GuestlistCreateGuestErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPICreateGuestException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPICreateGuestException(message))
    }
}
