package app.events.post

import app.network.errors.ChecklistAPIGetTaskDetailException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class  ChecklistGetTaskDetailErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in ChecklistAPIGetTaskDetailException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(ChecklistAPIGetTaskDetailException(message))
    }
}
