package com.bravatec.android.lib.base.extensions

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.toString(formatDate: String, locale: Locale = Locale.getDefault()): String =
    SimpleDateFormat(formatDate, locale).format(this)

/**
 * Formats the date with one of the [DateFormat] styles ([DateFormat.LONG], ...).
 */
fun Date.toString(dateStyle: Int): String = DateFormat.getDateInstance(dateStyle).format(this)

/** Reads a date written in [formatDate]; null when the text is not one (an empty field). */
fun String.toDate(formatDate: String, locale: Locale = Locale.getDefault()): Date? =
    runCatching { SimpleDateFormat(formatDate, locale).parse(this) }.getOrNull()
