package com.salesforce.marketingcloud.pushmodels.exceptions

/** A push message that can't be read or shown. */
open class PushException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** A required field of the payload is missing or empty. */
class MissingFieldException(val field: String) : PushException("Missing required field: $field")

/** A payload value that should be JSON is not. */
class InvalidJsonException(message: String?, cause: Throwable? = null) : PushException(message, cause)

/** A rich push names a layout this SDK does not know. */
class UnsupportedWidgetException(val widget: String) : PushException("Unsupported widget: $widget")

/** A notification image could not be loaded. */
class BadMediaException(message: String?, cause: Throwable? = null) : PushException(message, cause)
