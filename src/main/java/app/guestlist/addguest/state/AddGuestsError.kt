package app.guestlist.addguest.state

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The add-guests screen's own errors. */
sealed class AddGuestsError : ErrorResponse() {
    object ConnectionError : AddGuestsError()
    object GuestRemovalFailed : AddGuestsError()
}
