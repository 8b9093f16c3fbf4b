package com.bravatec.android.lib.oauth.managers.facebook

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Facebook login failures that callers tell apart from unexpected errors.
 */
sealed class FacebookManagerError : ErrorResponse() {
    /** The person closed the Facebook login without signing in. */
    object Canceled : FacebookManagerError()
}
