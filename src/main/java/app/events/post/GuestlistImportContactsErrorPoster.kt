package app.events.post

import app.network.errors.GuestlistImportContactsException
import dl.h_2

class GuestlistImportContactsErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistImportContactsException and passes it to h_2.b().d.
        h_2.b().d(GuestlistImportContactsException(message))
    }
}
