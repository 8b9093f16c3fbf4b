package app.events.post

import app.network.errors.HomeDirectoryGetHomeException
import dl.h_2

class HomeDirectoryGetHomeErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in HomeDirectoryGetHomeException and passes it to h_2.b().d.
        h_2.b().d(HomeDirectoryGetHomeException(message))
    }
}
