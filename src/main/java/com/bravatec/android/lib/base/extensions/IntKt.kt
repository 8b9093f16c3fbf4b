package com.bravatec.android.lib.base.extensions

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected

val Int.toBoolean
    /**
     * Only 1 maps to true; 2 or -1 give false.
     */
    inline get() = when (this) {
        1 -> true
        else -> false
    }

/**
 * Given an [Int], returns a [CustomError] based (default: unexpected)
 * Takes into account the personalised API errors as well.
 *
 * @return [CustomError] parsed
 *
 * @param exception: [Throwable] occurred.
 *
 */
fun Int.httpCodeToError(exception: Throwable): CustomError =
    when (this) {
        400 -> BadRequest(cause = exception)
        401 -> Unauthorized(cause = exception)
        404 -> NotFound(cause = exception)
        // Only these listed codes keep their number in reference; 400 does not.
        26000,
        26010,
        26020,
        26100,
        30000 -> BadRequest(reference = this, cause = exception)
        20590, 20591, 20592, 20593 -> {
            BadRequest(reference = this, cause = exception)
        }
        else -> Unexpected(cause = exception)
    }

fun Int?.orZero() = this ?: 0
