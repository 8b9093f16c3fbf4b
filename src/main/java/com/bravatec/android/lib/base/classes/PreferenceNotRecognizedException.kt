/*
 * Exception for an unrecognized preference; as a data class, instances compare equal by message
 * and cause.
 */
package com.bravatec.android.lib.base.classes

data class PreferenceNotRecognizedException(override val message : String? = null, override val cause: Throwable? = null) : Exception()
