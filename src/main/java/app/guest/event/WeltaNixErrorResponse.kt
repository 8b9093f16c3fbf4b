package app.guest.event

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class WeltaNixErrorResponse : ErrorResponse() {
    /**
     * Built for NotFound and BadRequest errors. cause keeps the original CustomError.
     */
    class ClientErrorResponse(override val cause: Throwable?) : WeltaNixErrorResponse()
}
