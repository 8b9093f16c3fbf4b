package app.events.post

import app.network.errors.VendorsDirectoryGetFavouritesException
import dl.h_2

class VendorsDirectoryGetFavouritesErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in VendorsDirectoryGetFavouritesException and passes it to h_2.b().d.
        h_2.b().d(VendorsDirectoryGetFavouritesException(message))
    }
}
