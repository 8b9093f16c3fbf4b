package app.insets

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.toNormalizedDate(): String? {
    return DateUtils.normalizeDate(this)
}

/**
 * Formats this [Date] as an ISO 8601 timestamp string, including timezone offset.
 *
 * Example: `2025-07-31T09:15:30+02:00`
 *
 * @param timeZone The time zone in which to represent the date.
 * @return A formatted ISO 8601 date-time string.
 */
fun Date.formatWithOffset(timeZone: TimeZone = TimeZone.getDefault()): String {
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).apply {
        this.timeZone = timeZone
    }
    val rawDateTime = format.format(this)
    // The Z pattern gives "+0200". Inserting a colon before the last two characters gives
    // "+02:00".
    return rawDateTime.dropLast(2) + ":" + rawDateTime.takeLast(2)
}
