/*
 * Holds an inclusive range of two normalized date strings and tests dates against it by plain
 * string comparison.
 */
package app.insets

class DateRange private constructor(private val start: String, private val end: String) {
    fun containsDate(date: String): Boolean = date <= end && date >= start

    companion object Factory {
        /**
         * Returns null unless exactly two entries are given and both normalize.
         */
        fun parseRange(dates: List<String>): DateRange? {
            if (dates.size != 2) return null
            return DateRange(
                    dates[0].toNormalizedDate() ?: return null,
                    dates[1].toNormalizedDate() ?: return null,
            )
        }
    }
}
