package app.countdown

/**
 * Snapshot of the time between now and the target date.
 */
data class CountDown(
    val days: Long,
    val hours: Long,
    val minutes: Long,
    val seconds: Long,
    val state: CountDownState,
) {
    private fun formatNumber(value: Long): String = value.toString()

    /**
     * 0..9 is padded. For example, 5 gives "05", 12 gives "12", and 0 gives "00".
     */
    private fun padTwoDigits(value: Long): String =
        if (value in 0..9) "0$value" else value.toString()

    /**
     * Days are never padded or limited in width.
     */
    val daysText: String get() = formatNumber(days)
    val hoursText: String get() = padTwoDigits(hours)
    val minutesText: String get() = padTwoDigits(minutes)
    val secondsText: String get() = padTwoDigits(seconds)
}
