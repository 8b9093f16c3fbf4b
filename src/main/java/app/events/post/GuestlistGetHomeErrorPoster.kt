package app.events.post

import app.network.errors.GuestlistAPIGetHomeException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GuestlistGetHomeErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPIGetHomeException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPIGetHomeException(message))
    }
}
