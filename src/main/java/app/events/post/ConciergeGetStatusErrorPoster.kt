package app.events.post

import app.network.errors.ConciergeGetStatusException
import dl.h_2

class  ConciergeGetStatusErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in ConciergeGetStatusException and passes it to h_2.b().d.
        h_2.b().d(ConciergeGetStatusException(message))
    }
}
