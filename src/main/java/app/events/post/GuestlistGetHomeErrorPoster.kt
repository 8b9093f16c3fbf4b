package app.events.post

import app.network.errors.GuestlistAPIGetHomeException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GuestlistGetHomeErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPIGetHomeException and records it with FirebaseCrashlytics.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPIGetHomeException(message))
    }
}
