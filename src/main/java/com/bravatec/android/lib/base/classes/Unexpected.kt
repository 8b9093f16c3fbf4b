/*
 * Error for an unforeseen condition, with an optional message and cause; separate from
 * ErrorResponse.Unexpected.
 */
package com.bravatec.android.lib.base.classes

class Unexpected(override val message: String? = null, override val cause: Throwable? = null) : CustomError()
