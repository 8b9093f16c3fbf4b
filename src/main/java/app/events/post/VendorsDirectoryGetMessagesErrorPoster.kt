package app.events.post

import app.network.errors.VendorsDirectoryGetMessagesException
import dl.h_2

class VendorsDirectoryGetMessagesErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryGetMessagesException and passes it to h_2.b().d.
        h_2.b().d(VendorsDirectoryGetMessagesException(message))
    }
}
