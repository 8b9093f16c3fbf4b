package com.bravatec.android.lib.base.extensions

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Given an [Long] number returns the [Date] specified, by default in seconds.
 *
 * @return [Date] resulted of the conversion.
 */
fun Long.toDate(unit: TimeUnit = TimeUnit.SECONDS): Date {
    // Defaults to seconds: 1_000L becomes 1_000_000 ms. TimeUnit saturates at Long.MAX_VALUE on
    // overflow.
    val milliseconds = unit.toMillis(this)
    return Date(milliseconds)
}

/**
 * Given an [Long] number returns the [String] date time specified, by default in seconds.
 *
 * @return [String] date time resulted of the conversion.
 */
fun Long.toDateTime(format: String, locale: Locale = Locale.getDefault(), unit: TimeUnit = TimeUnit.SECONDS): String? {
    // A new formatter per call, since SimpleDateFormat is not thread-safe. Uses the default time
    // zone; an invalid format throws.
    val formatter: DateFormat = SimpleDateFormat(format, locale)
    val milliseconds = unit.toMillis(this)
    return formatter.format(Date(milliseconds))
}
