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
        400 -> BadRequest(exception = exception)
        401 -> Unauthorized(exception = exception)
        404 -> NotFound(exception = exception)
        // Only these listed codes keep their number in codeError; 400 does not.
        26000,
        26010,
        26020,
        26100,
        30000 -> BadRequest(exception = exception, codeError = this)
        20590, 20591, 20592, 20593 -> {
            BadRequest(exception = exception, codeError = this)
        }
        else -> Unexpected(exception = exception)
    }

fun Int?.orZero() = this ?: 0
