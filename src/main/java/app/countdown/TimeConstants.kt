/*
 * Unit ratios 24, 60 and 60, used as moduli when splitting a duration.
 */
package app.countdown

import java.util.concurrent.TimeUnit

val hoursPerDay = TimeUnit.DAYS.toHours(1)
val minutesPerHour = TimeUnit.HOURS.toMinutes(1)
val secondsPerMinute = TimeUnit.MINUTES.toSeconds(1)
