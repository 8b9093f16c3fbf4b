package app.events.post

import app.network.errors.ChecklistAPIGetTaskDetailException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class  ChecklistGetTaskDetailErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in ChecklistAPIGetTaskDetailException and records it with FirebaseCrashlytics.
        FirebaseCrashlytics.getInstance().recordException(ChecklistAPIGetTaskDetailException(message))
    }
}
