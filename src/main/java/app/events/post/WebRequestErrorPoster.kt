package app.events.post

import app.network.errors.WebRequestException
import dl.h_2

class WebRequestErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in WebRequestException and passes it to h_2.b().d.
        h_2.b().d(WebRequestException(message))
    }
}
