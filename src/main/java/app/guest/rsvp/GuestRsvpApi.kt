package app.guest.rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import t00.t_2

interface GuestRsvpApi {

    /**
     * Failures come back as a Result Failure holding an ErrorResponse.
     */
    fun sendInvitation(guestId: Int, email: String): t_2<Result<Boolean, ErrorResponse>>
}
