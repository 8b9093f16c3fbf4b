package app.insets

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateUtils {

    /**
     * Computes the time elapsed between two dates.
     *
     * @param oldDate The earlier date.
     * @param newDate The later date.
     * @param timeUnit Output unit (e.g. `TimeUnit.SECONDS`).
     * @return Elapsed time in the requested unit.
     */
    @JvmStatic
    fun elapsedUnits(oldDate: Date, newDate: Date, timeUnit: TimeUnit): Long {
        return computeDifference(oldDate.time, newDate.time, timeUnit)
    }

    fun computeDifference(
        oldDateMs: Long,
        newDateMs: Long,
        timeUnit: TimeUnit
    ): Long {
        // This is negative when newDateMs is earlier. convert truncates toward zero, so 1999 ms in
        // SECONDS gives 1 and -1999 ms gives -1.
        val differenceMillis = newDateMs - oldDateMs
        return timeUnit.convert(differenceMillis, TimeUnit.MILLISECONDS)
    }

    /**
     * Parses an ISO-8601 datetime string into milliseconds since Unix epoch.
     *
     * @param dateTimeIso ISO-8601 formatted date-time string
     * @return milliseconds since epoch, or null if parsing fails
     */
    fun parseIsoToMillis(dateTimeIso: String): Long? {
        // Replace 'Z' with '+00:00'
        val modified = dateTimeIso.replace("Z", "+00:00")

        // Remove the colon from the timezone offset (+00:00 -> +0000)
        val adjusted = modified.dropLast(3) + modified.takeLast(2)

        // Define the required formats
        val format1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).apply {
            // The input above has already been rewritten: a trailing "Z" became "+00:00" and then
            // "+0000", which the Z pattern letter reads as an offset. The parsed offset, not this
            // zone, fixes the instant.
            timeZone = TimeZone.getTimeZone("UTC")
        }

        // Attempt to parse with first format
        format1.parseToMillis(adjusted)?.let { return it }

        // This is the fallback for input without fractional seconds. The same colon-stripped
        // string is tried again.
        val format2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        // Null when neither pattern matches.
        return format2.parseToMillis(adjusted)
    }

    /**
     * Normalizes a date string to ISO-8601 format (YYYY-MM-DD).
     * Returns null if the input cannot be parsed.
     */
    fun normalizeDate(inputDate: String): String? {
        return try {
            // A new formatter is made on each call because SimpleDateFormat instances must not be
            // shared across threads.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val date = inputFormat.parse(inputDate) ?: return null
            // Lenient parsing accepts unpadded parts and ignores trailing text. Formatting back
            // always gives zero-padded yyyy-MM-dd.
            inputFormat.format(date)
        } catch (e: ParseException) {
            null
        }
    }


    /**
     * Checks if a given input can be parsed as a valid date to millis or not.
     */
    fun isParsableDate(value: String): Boolean {
        return parseIsoToMillis(value) != null
    }

    /**
     * Parses a string into milliseconds using the given formatter.
     */
    fun SimpleDateFormat.parseToMillis(input: String): Long? {
        // Only ParseException becomes null. Other exceptions still propagate to the caller.
        return try {
            this.parse(input)?.time
        } catch (e: ParseException) {
            null
        }
    }

}
