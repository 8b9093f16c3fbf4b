package app.guest.event

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestEventErrorResponse : ErrorResponse() {
    /**
     * Built for NotFound and BadRequest errors. cause keeps the original CustomError.
     */
    class ClientErrorResponse(override val cause: Throwable?) : GuestEventErrorResponse()
}
