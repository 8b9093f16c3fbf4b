package app.events.post

import app.network.errors.VendorsDirectorySearchDirectoryException
import dl.h_2

class VendorsDirectorySearchDirectoryErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectorySearchDirectoryException and passes it to
        // h_2.b().d.
        h_2.b().d(VendorsDirectorySearchDirectoryException(message))
    }
}
