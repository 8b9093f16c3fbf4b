package com.bravatec.android.lib.base.classes

/**
 * The error object of an API answer (`{"response": ..., "error": {"message": ...}}`), read by
 * [PojoResponseAndError] and [PojoResultAndError].
 */
class Error(val message: String? = null)
