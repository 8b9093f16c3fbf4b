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
