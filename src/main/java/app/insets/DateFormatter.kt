package app.insets

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatter {

    fun formatLocalized(date: SimpleDate): String {
        // This uses the device's default locale and time zone for both the wording and the field
        // order.
        return DateFormat.getDateInstance(DateFormat.LONG).format(date.toCalendar().timeInMillis)
    }

    fun formatIsoDate(date: SimpleDate): String {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.toCalendar().timeInMillis)
    }

    /**
     * formatDay is expected to be used for rendering day number with a leading 0. If user chooses 1st of months, this method will return "01".
     * If you need to get number and detect user choice, use SimpleDate.day.
     */
    fun formatDay(date: SimpleDate): String {
        // For example, 7 becomes "07"; values with two or more digits are unchanged.
        return date.day.toString().padStart(2, '0')
    }

    /**
     * formatMonth is expected to be used for rendering month number with a leading 0. If user chooses January, this method will return "01".
     * If you need to get number and detect user choice, use SimpleDate.month.
     */
    fun formatMonth(date: SimpleDate): String {
        return date.month.toString().padStart(2, '0')
    }

    fun formatYear(date: SimpleDate): String {
        // This is not padded, so year 5 renders as "5".
        return date.year.toString()
    }
}
