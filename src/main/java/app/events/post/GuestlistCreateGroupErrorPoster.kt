package app.events.post

import app.network.errors.GuestlistCreateGroupException
import dl.h_2

class GuestlistCreateGroupErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistCreateGroupException and passes it to h_2.b().d.
        h_2.b().d(GuestlistCreateGroupException(message))
    }
}
