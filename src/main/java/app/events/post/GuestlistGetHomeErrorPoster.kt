package app.events.post

import app.network.errors.GuestlistGetHomeException
import dl.h_2

class GuestlistGetHomeErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistGetHomeException and passes it to h_2.b().d.
        h_2.b().d(GuestlistGetHomeException(message))
    }
}
