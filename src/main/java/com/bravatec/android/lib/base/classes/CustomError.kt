package com.bravatec.android.lib.base.classes

/**
 * Error of a data source: [BadRequest], [Unauthorized], [NotFound], [NoInternet] or [Unexpected].
 */
sealed class CustomError : Throwable()
