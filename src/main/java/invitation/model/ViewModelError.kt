package invitation.model

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * The invitation preview's error: the invitation could not be sent.
 */
sealed class ViewModelError : ErrorResponse() {
    class NotSentError : ViewModelError()
}
