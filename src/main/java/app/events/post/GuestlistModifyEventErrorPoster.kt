package app.events.post

import app.network.errors.GuestlistModifyEventException
import dl.h_2

class GuestlistModifyEventErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistModifyEventException and passes it to h_2.b().d.
        h_2.b().d(GuestlistModifyEventException(message))
    }
}
