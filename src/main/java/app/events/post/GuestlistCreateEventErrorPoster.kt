package app.events.post

import app.network.errors.GuestlistCreateEventException
import dl.h_2

class  GuestlistCreateEventErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistCreateEventException and passes it to h_2.b().d.
        h_2.b().d(GuestlistCreateEventException(message))
    }
}
