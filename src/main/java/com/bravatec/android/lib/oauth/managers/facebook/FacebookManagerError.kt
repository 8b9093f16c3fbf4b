package com.bravatec.android.lib.oauth.managers.facebook

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * How a Facebook sign-in ends without a session: [Canceled] when the user backs out.
 */
sealed class FacebookManagerError : ErrorResponse() {
    object Canceled : FacebookManagerError()
}
