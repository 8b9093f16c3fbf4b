package app.friendlist.model

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The friend list's errors as the picker shows them. */
sealed class FriendListError : ErrorResponse() {
    /** The friends request failed. */
    class RequestFailed : FriendListError()
}
