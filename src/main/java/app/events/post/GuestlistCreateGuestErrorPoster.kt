package app.events.post

import app.network.errors.GuestlistCreateGuestException
import dl.h_2

class GuestlistCreateGuestErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistCreateGuestException and passes it to h_2.b().d.
        h_2.b().d(GuestlistCreateGuestException(message))
    }
}
