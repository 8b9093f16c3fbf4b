package app.events.post

import app.network.errors.GuestlistAPICreateGroupException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GuestlistCreateGroupErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPICreateGroupException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPICreateGroupException(message))
    }
}
