package app.events.post

import app.network.errors.GenericException
import dl.h_2

class GenericErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GenericException and passes it to h_2.b().d.
        h_2.b().d(GenericException(message))
    }
}
