package app.events.post

import app.network.errors.GuestlistAPIGetGuestException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GuestlistGetGuestErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPIGetGuestException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPIGetGuestException(message))
    }
}
