/*
 * Declares the RSVP call that emails an invitation to one guest, answering with a Single result.
 */
package app.guest.rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestRsvpApi {

    fun sendInvitation(guestId: Int, email: String): Single<Result<Boolean, ErrorResponse>>
}
