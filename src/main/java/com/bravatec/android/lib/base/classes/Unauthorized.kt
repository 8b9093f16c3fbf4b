/*
 * Error for a denied authorization, with an optional message and cause.
 */
package com.bravatec.android.lib.base.classes

class Unauthorized(override val message: String? = null, override val cause: Throwable? = null) : CustomError()
