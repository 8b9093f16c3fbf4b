package app.events.post

import app.network.errors.ChecklistAPIGetHomeException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ChecklistGetHomeErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in ChecklistAPIGetHomeException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(ChecklistAPIGetHomeException(message))
    }
}
