package app.events.post

import app.network.errors.GuestlistAPIModifyEventException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GuestlistModifyEventErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPIModifyEventException and records it with FirebaseCrashlytics.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPIModifyEventException(message))
    }
}
