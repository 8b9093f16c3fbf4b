package app.events.post

import app.network.errors.ChecklistGetHomeException
import dl.h_2

class ChecklistGetHomeErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in ChecklistGetHomeException and passes it to h_2.b().d.
        h_2.b().d(ChecklistGetHomeException(message))
    }
}
