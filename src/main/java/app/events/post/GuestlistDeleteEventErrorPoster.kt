package app.events.post

import app.network.errors.GuestlistDeleteEventException
import dl.h_2

class GuestlistDeleteEventErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistDeleteEventException and passes it to h_2.b().d.
        h_2.b().d(GuestlistDeleteEventException(message))
    }
}
