package app.events.post

import app.network.errors.ChecklistGetTaskDetailException
import dl.h_2

class  ChecklistGetTaskDetailErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in ChecklistGetTaskDetailException and passes it to h_2.b().d.
        h_2.b().d(ChecklistGetTaskDetailException(message))
    }
}
