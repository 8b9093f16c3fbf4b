/*
 * Error for something not found, with an optional message and cause.
 */
package com.bravatec.android.lib.base.classes

class NotFound(override val message: String? = null, override val cause: Throwable? = null) : CustomError()
