package app.events.post

import app.network.errors.GuestlistGetGuestException
import dl.h_2

class GuestlistGetGuestErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistGetGuestException and passes it to h_2.b().d.
        h_2.b().d(GuestlistGetGuestException(message))
    }
}
