package app.events.post

import app.network.errors.GuestlistGetEventException
import dl.h_2

class GuestlistGetEventErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistGetEventException and passes it to h_2.b().d.
        h_2.b().d(GuestlistGetEventException(message))
    }
}
