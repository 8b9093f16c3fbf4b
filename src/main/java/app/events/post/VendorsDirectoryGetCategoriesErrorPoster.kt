package app.events.post

import app.network.errors.VendorsDirectoryGetCategoriesException
import dl.h_2

class  VendorsDirectoryGetCategoriesErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryGetCategoriesException and passes it to h_2.b().d.
        h_2.b().d(VendorsDirectoryGetCategoriesException(message))
    }
}
