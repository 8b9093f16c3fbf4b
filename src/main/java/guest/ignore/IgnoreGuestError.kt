package guest.ignore

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class IgnoreGuestError : ErrorResponse() {
    class NotIgnored(override val cause: Throwable?) : IgnoreGuestError()
}
